package kr.co.weltetia.cheongchun.firebase;

/**
 * Declares no members. The string passed to FirebaseMessagingService.t is stored through
 * setPushToken.
 */
public class FirebaseInstanceIDService {
}
