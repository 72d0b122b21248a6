package kr.co.weltetia.cheongchun.firebase;

/**
 * Declares no members. The string passed to FirebaseMessagingService.onNewToken is stored
 * through session.setFcmToken.
 */
public class FirebaseInstanceIDService {
}
