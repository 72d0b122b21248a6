/*
 * Builds and sends server requests through one lazily created instance. Each method assembles a
 * path, and where needed a JSON body or RequestParams, then passes them to the inherited request
 * overloads along with the caller's handler and the entity class for the response. Session values,
 * mostly the token and uid, are read from AppHelper.session when each method runs, so the session
 * must be filled before those calls. The shared client is configured once, on the first
 * getInstance call, with no retries, a 30000 ms timeout and URL encoding off. Methods that catch
 * Exception report any synchronous failure as onResult(false, null). Methods without a catch let
 * the exception reach their caller.
 */
package kr.co.weltetia.cheongchun.netutil;

import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.weltetia.cheongchun.enty.AuthEnty;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.enty.CaptchaEnty;
import kr.co.weltetia.cheongchun.enty.ChatImgEnty;
import kr.co.weltetia.cheongchun.enty.ConfigEnty;
import kr.co.weltetia.cheongchun.enty.MegaphoneEnty;
import kr.co.weltetia.cheongchun.enty.MessageSendEnty;
import kr.co.weltetia.cheongchun.enty.NoticeMoreEnty;
import kr.co.weltetia.cheongchun.enty.PointEnty;
import kr.co.weltetia.cheongchun.enty.PurchaseRequestEnty;
import kr.co.weltetia.cheongchun.enty.TalkEnty;
import kr.co.weltetia.cheongchun.enty.VersionEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;

import org.json.JSONObject;

/**
 * Holds no per-request state of its own; each method reads what it needs from its arguments and
 * from AppHelper at call time.
 */
public class ServerApi extends NetBase {
   	/**
   	 * Only getInstance assigns this, and nothing here clears it, so the client configuration done
   	 * on creation applies for the life of the process.
   	 */
   	private static ServerApi instance;
   	
   	/**
   	 * The first call creates the instance and configures the static client in the same branch.
   	 * Later calls return that object without touching the client settings again.
   	 */
   	public static ServerApi getInstance() {
   		if(instance == null) {
   			instance = new ServerApi();
   			// With zero retries a failed request is not resent. The second argument is the pause
   			// between retries, which has nothing to act on when there are none.
   			client.setMaxRetriesAndTimeout(0, timeout);
   			// The timeout field is declared at the end of the class but already holds 30000 here,
   			// because static initializers finish before any static method can run.
   			client.setTimeout(timeout);
   			// Paths are sent exactly as built. Any path part with reserved characters must be
   			// encoded by the caller, as deleteMessage does for the channel id.
   			client.setURLEncodingEnabled(false);
   		}
   		
   		return instance;
   	}
   	
   	
   	/**
   	 * 광고 메시지 읽어오기
   	 */
   	public void getMegaphone(ResponseHandler<MegaphoneEnty> result) {
   		try {
   			request(HttpMethod.GET, "megaphone", result, MegaphoneEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 스토어 리뷰 포인트 얻기
   	 */
   	public void requestReviewPoint(ResponseHandler<PointEnty> result){
   		// This method has no try/catch, unlike most of the POST methods, so an exception thrown
   		// while sending is not caught here and goes to the caller.
   		request(HttpMethod.POST, "review/point", result, PointEnty.class);
   	}
   	
   	/**
   	 * 내전화번호 인증확인시 호출되는 api
   	 */
   	public void confirmAuth(String phone, String authNumber, ResponseHandler<BaseEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			json.put("phone", phone);
   			json.put("authNumber", authNumber);
   			// JSONObject.put with a null value removes the key, so a session with no uid sends a
   			// body without a uid field rather than a null one.
   			json.put("uid", AppHelper.session.getUid());
   			
   			request(HttpMethod.POST, "auth/confirm", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 선점 메시지 보내기
   	 */
   	public void sendMessage(String receivedUid, int msgContentType, String msg, ResponseHandler<MessageSendEnty> result) {
   		// Builds the same body as sendNewMessage, field for field; the two methods differ only in
   		// their path, "message" here and "message/new" there.
   		try {
   			JSONObject json = new JSONObject();
   			json.put("receivedUid", receivedUid);
   			json.put("msgContentType", msgContentType);
   			json.put("msg", msg);
   			json.put("token", AppHelper.session.getToken());
   		
   			request(HttpMethod.POST, "message", json, result, MessageSendEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 메시지 보내기
   	 */
   	public void sendNewMessage(String receivedUid, int msgContentType, String msg, ResponseHandler<MessageSendEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			json.put("receivedUid", receivedUid);
   			json.put("msgContentType", msgContentType);
   			json.put("msg", msg);
   			json.put("token", AppHelper.session.getToken());
   		
   			request(HttpMethod.POST, "message/new", json, result, MessageSendEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 고객센터 메세지 전송
   	 */
   	public void sendSupportMessage(String supportMsg, ResponseHandler<MessageSendEnty> result){
   		try {
   			JSONObject json = new JSONObject();
   			// The content type is fixed at 0 and, unlike the other send methods, no token is added
   			// to the body.
   			json.put("msgContentType", 0);
   			json.put("msg", supportMsg);
   		
   			request(HttpMethod.POST, "support/send", json, result, MessageSendEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}   		
   	}
   	
   	/**
   	 * 프로파일 서버에 위치정보 업데이트
   	 */
   	public void updateLocation(double locationX, double locationY, ResponseHandler<BaseEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			// put(String, double) rejects NaN and infinite values with a JSONException, which the
   			// catch turns into onResult(false, null).
   			json.put("locationX", locationX);
   			json.put("locationY", locationY);
   			
   			request(HttpMethod.POST, "userprofile/location", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 프로파일 서버에 프로파일 업데이트
   	 */
   	public void updateProfile(int gender, String nickname, int age, String title, ResponseHandler<BaseEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			json.put("gender", gender);
   			json.put("nickname", nickname);
   			json.put("age", age);
   			json.put("title", title);
   			
   			request(HttpMethod.POST, "userprofile", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}		
   	}
   	
   	/**
   	 * 토크들 새로고침 설정
   	 */
   	public void updateTalkRefreshSetting(boolean bRefresh, ResponseHandler<BaseEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			json.put("token", AppHelper.session.getToken());
   			// The flag is sent as the string "true" or "false", not as a JSON boolean. It goes
   			// under the capitalised key "Value", with the setting name under "key".
   			json.put("Value", bRefresh ? "true" : "false");
   			json.put("key", "TalkRefresh");
   			request(HttpMethod.POST, "userprofile/setting", json, result, BaseEnty.class);
   		}catch(Exception ex) {
   			ex.printStackTrace();
   			
   			result.onResult(false, null);
   		}
   	}
   	      	  
   	/**
   	 * 메시지 이미지 업로드
   	 */
   	public void uploadChatImage(byte[] rawData, ResponseHandler<ChatImgEnty> result) {
   		// ByteArrayInputStream wraps rawData without copying it. A null array throws
   		// NullPointerException at this line, outside any catch, so it reaches the caller.
   		RequestParams params = new RequestParams();
   		ByteArrayInputStream stream = new ByteArrayInputStream(rawData);
   		params.put("uploadedFile", stream, "chat.jpg");
   		
   		// Because client URL encoding is off, the token is appended to the query exactly as
   		// stored. The image travels as the part "uploadedFile" with the file name chat.jpg.
   		request(HttpMethod.PUT, "message/imageupload?strToken=" + AppHelper.session.getToken(), params, result, ChatImgEnty.class);
   	}
   	
   	/**
   	 * 프로파일 이미지 업로드
   	 */
   	public void uploadProfileImage(byte[] rawData, ResponseHandler<BaseEnty> result) {
   		RequestParams params = new RequestParams();
   		ByteArrayInputStream stream = new ByteArrayInputStream(rawData);
   		params.put("uploadedFile", stream, "profile.jpg");
   		
   		// Profile uploads use PUT with no token in the path, while the talk uploads below use POST
   		// with strToken in the query.
   		request(HttpMethod.PUT, "userprofileimage", params, result, BaseEnty.class);
   	}
   	
   	/**
   	 * 프로파일 썸네일 이미지 업로드
   	 */
   	public void uploadProfileThumbnail(byte[] rawData, ResponseHandler<BaseEnty> result) {
   		RequestParams params = new RequestParams();
   		ByteArrayInputStream stream = new ByteArrayInputStream(rawData);
   		params.put("uploadedFile", stream, "profile.jpg");
   		
   		request(HttpMethod.PUT, "userprofileimage/thumbnail", params, result, BaseEnty.class);
   	}
   	   	   	
   	/**
   	 * 토크 목록 이미지 업로드 
   	 */
   	public void uploadTalkImage(byte[] rawData, ResponseHandler<BaseEnty> result) {
   		RequestParams params = new RequestParams();
   		ByteArrayInputStream stream = new ByteArrayInputStream(rawData);
   		params.put("uploadedFile", stream, "talk.jpg");

   		request(HttpMethod.POST, "talk/imageupload?strToken=" + AppHelper.session.getToken(), params, result, BaseEnty.class);
   	}
   	
   	public void uploadTalkThumbnail(byte[] rawData, ResponseHandler<BaseEnty> result) {
   		RequestParams params = new RequestParams();
   		ByteArrayInputStream stream = new ByteArrayInputStream(rawData);
   		// The part name and file name match uploadChatImage; only the path separates this talk
   		// thumbnail from a chat image.
   		params.put("uploadedFile", stream, "chat.jpg");

   		request(HttpMethod.POST, "talk/thumbnailimageupload?strToken=" + AppHelper.session.getToken(), params, result, BaseEnty.class);
   	}
   	
   	/**
   	 * 버전 체크
   	 */
   	public void checkVersion(final VersionEnty versionEnty, ResponseHandler<VersionEnty> result) {
   		// A null versionEnty throws NullPointerException inside the try, so the handler gets
   		// onResult(false, null) instead of the caller getting the exception.
   		try {
   			JSONObject json = new JSONObject();
   			json.put("osType", versionEnty.osType);
   			json.put("appName", versionEnty.appName);
   			json.put("currentVersion", versionEnty.currentVersion);
   			
   			request(HttpMethod.POST, "version", json, result, VersionEnty.class);			
   		} catch(Exception x) {
   			x.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 인증 (프로파일 정보 얻기)
   	 */
   	public void login(ResponseHandler<AuthEnty> result) {
   		try {
   			JSONObject json = new JSONObject();
   			json.put("uid", AppHelper.session.getUid());
   			json.put("osId", "android");
   			// The literal "5" is appended to the device id by string concatenation, so for an id
   			// "abc" the server receives "abc5".
   			json.put("deviceUUId", AppHelper.getDeviceId()+"5");
   			json.put("fbId", AppHelper.session.getFbId());
   			// The key is named fbToken, but its value is the session's FCM token.
   			json.put("fbToken", AppHelper.session.getFcmToken());
   			json.put("googleAccount", AppHelper.session.getGoogleAccount());
   			json.put("phone", AppHelper.getPhoneNumber());
   			// The app version is a fixed string here rather than a value read from the installed
   			// package.
   			json.put("appVersion", "1.0.4");
   			
   			request(HttpMethod.POST, "auth", json, result, AuthEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
	
   	/**
   	 * 해당 구글 계정 디바이스 블럭 추가
   	 */
   	public void blockDevice(String googleAccount, ResponseHandler<BaseEnty> result){
   		try {
   			JSONObject json = new JSONObject();   			
   			json.put("googleAccount", googleAccount);
   			
   			request(HttpMethod.POST, "blockdevices", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}	
   	
   	/**
   	 * 캡챠 정답 보내기
   	 */
   	public void submitCaptcha(String answer, ResponseHandler<BaseEnty> result) {
   		try {
   			JSONObject json = new JSONObject();   			
   			// The key is "Answer" with a capital A, unlike most keys in this class.
   			json.put("Answer", answer);
   			
   			request(HttpMethod.POST, "userprofile/captcha", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * 앱 설정들 얻기
   	 */
   	public void getConfig(ResponseHandler<ConfigEnty> result) {
   		// The app name is a fixed query value. There is no catch, so exceptions reach the caller.
   		request(HttpMethod.GET, "config?app=cheongchun", result, ConfigEnty.class);
   	}
	   	
   	/**
   	 * 채팅 메시지 목록 삭제
   	 */
   	public void deleteAllMessages(ResponseHandler<BaseEnty> result) {
   		request(HttpMethod.DELETE, "message/alldelete?strToken=" + AppHelper.session.getToken(), result, BaseEnty.class);	
   	}
   	
   	/**
   	 * 특정 유저 차단 해제
   	 */
	public void unblockUser(String targetUid, ResponseHandler<BaseEnty> result) {
		try {
   			JSONObject json = new JSONObject();
   			json.put("targetUid", targetUid);
   			
   			// DELETE on "dismiss" unblocks the user. blockUser sends the same body to the same
   			// path with PUT, so the HTTP method alone selects the action.
   			request(HttpMethod.DELETE, "dismiss", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
	}
   	
   	/**
   	 * 채팅 메시지 삭제
   	 */
   	public void deleteMessage(String channelId, ResponseHandler<BaseEnty> result) {
   		// The channel id becomes a path segment. The client's own URL encoding is off, so it must be
   		// encoded here.
   		try {
	   		// Example: a channel id containing "/" or "?" would otherwise split the path or start
	   		// the query early.
	   		String encoded = URLEncoder.encode(channelId, "utf-8");
	   		// For a channelId of "a/b c", the path becomes "message/a%2Fb+c?strToken=" plus the
	   		// token. URLEncoder writes a space as "+", not "%20".
	   		request(HttpMethod.DELETE, "message/" + encoded + "?strToken=" + AppHelper.session.getToken(), result, BaseEnty.class);
   		} catch(UnsupportedEncodingException e) {
   			// Every Java platform must support UTF-8, so this branch is not expected to run.
   			// Unlike the other catches, it does not call the handler.
   			e.printStackTrace();
   		}
   	}
   	
   	/**
   	 * 프로파일 삭제
   	 */
   	public void deleteProfile(ResponseHandler<BaseEnty> result) {
   		request(HttpMethod.DELETE, "userprofile", result, BaseEnty.class);
   	}
   	
   	/**
   	 * 프로파일 이미지 삭제
   	 */
   	public void deleteProfileImage(ResponseHandler<BaseEnty> result) {
   		// This uses the same path as uploadProfileImage, with DELETE in place of PUT and no body.
   		request(HttpMethod.DELETE, "userprofileimage", result, BaseEnty.class);		
   	}
   	
   	/**
   	 * 토크 삭제
   	 */
   	public void deleteTalk(ResponseHandler<BaseEnty> result) {
   		// The token rides in the query string unencoded, as in the other strToken paths.
   		request(HttpMethod.DELETE, "talk?strToken=" + AppHelper.session.getToken(), result, BaseEnty.class);
   	}
   	
   	/**
   	 * 토크 내 정보 얻기
   	 */
   	public void getTalkInfo(ResponseHandler<TalkEnty> result) {
   		request(HttpMethod.GET, "talk/myinfo?strToken=" + AppHelper.session.getToken(), result, TalkEnty.class);
   	}
   	
   	/**
   	 * 해당 지역 토크목록 얻기
   	 */
   	public void getRegionTalks(int page_index, int sortType, int hostSex, boolean withnonimage, ResponseHandler<TalkEnty> result) {
		// Filters travel as RequestParams. PageSize is fixed at 50 and Distance at 1000, while the
		// page, sort order, host filter and image flag come from the caller.
		RequestParams params = new RequestParams();
		params.put("PageSize", 50);
		params.put("PageIdx", page_index);
		params.put("Distance", 1000);
		params.put("SortType", sortType);
		params.put("TalkHostSex", hostSex);
		params.put("WithNonImage", withnonimage);
		
		// This path names its query key "token", where most other GET paths here use "strToken".
		request(HttpMethod.GET, "talk/region?token=" + AppHelper.session.getToken(), params, result, TalkEnty.class);		
   	}
   	   	
   	/**
   	 * 목록 얻기 
   	 */
   	public void getTalkList(int page_index, int distance, boolean withNonImage, boolean isAllTalk, ResponseHandler<TalkEnty> result) {
		// SortType is fixed at 0 and TalkHostSex at 2, while in getRegionTalks the caller picks
		// both. Distance and the two flags are passed through.
		RequestParams params = new RequestParams();		
		params.put("PageSize", 50);
		params.put("Distance", distance);
		params.put("SortType", 0);
		params.put("TalkHostSex", 2);
		params.put("WithNonImage", withNonImage);
		params.put("IsAllTalk", isAllTalk);
				
		request(HttpMethod.GET, "talk/list?token=" + AppHelper.session.getToken(), params, result, TalkEnty.class);
	}
   	
   	/**
   	 * 최근목록 조사하기 
   	 */
   	public void getUpdatedTalkList(int page_index, int distance, boolean withNonImage, boolean isAllTalk,
   			String date, ResponseHandler<TalkEnty> result) {
		RequestParams params = new RequestParams();		
		params.put("PageSize", 50);
		params.put("Distance", distance);
		params.put("SortType", 0);
		params.put("TalkHostSex", 2);
		params.put("WithNonImage", withNonImage);
		params.put("IsAllTalk", isAllTalk);
		// This is the only field that differs from getTalkList. The caller's date string is sent
		// as given to the same path.
		params.put("UpdateDate", date);
		
		request(HttpMethod.GET, "talk/list?token=" + AppHelper.session.getToken(), params, result, TalkEnty.class);
	}
   	   	
   	/**
   	 * 이벤트 완료후 포인트 획득
   	 */
   	public void claimEventPoint(ResponseHandler<PointEnty> result) {
   		// A POST with no body: the token in the query is the only data sent.
   		request(HttpMethod.POST, "event?strToken=" + AppHelper.session.getToken(), result, PointEnty.class);
   	}
   	
   	/**
   	 * 서버에서 공지 리스트 받기
   	 */
   	public void getNoticeMore(ResponseHandler<NoticeMoreEnty> result) {
   		request(HttpMethod.GET, "noticemore?app=cheongchun", result, NoticeMoreEnty.class);
   	}
   	
	/**
	 * 구매 검증 요청
	 */
	public void verifyPurchase(String purchaseData, String signature, String receipt, ResponseHandler<PointEnty> result) {
		try {
			JSONObject json = new JSONObject();
			// The body keys differ from the parameter names: signature is sent under
			// "dataSignature" and receipt under "id".
			json.put("token", AppHelper.session.getToken());
			json.put("purchaseData", purchaseData);
			json.put("dataSignature", signature);
			json.put("id", receipt);
			request(HttpMethod.POST, "purchasehistory/android", json, result, PointEnty.class);
		} catch (Exception e) {
			e.printStackTrace();
			result.onResult(false, null);
		}
	}
	   	
   	/**
   	 * 특정 유저 차단
   	 */
	public void blockUser(String targetUid, ResponseHandler<BaseEnty> result) {
		try {
   			JSONObject json = new JSONObject();
   			json.put("targetUid", targetUid);
   			
   			// PUT on "dismiss" blocks the user; unblockUser sends the same body with DELETE.
   			request(HttpMethod.PUT, "dismiss", json, result, BaseEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
	}

	/**
	 * 아이템 예약
	 */
	public void reservePurchase(String item_id, ResponseHandler<PurchaseRequestEnty> result) {
		try {
			JSONObject json = new JSONObject();
			json.put("token", AppHelper.session.getToken());
			json.put("itemId", item_id);
			// The package name comes from AppHelper.context. If that context is null, the
			// exception is raised inside the try and becomes onResult(false, null).
			json.put("packageName", AppHelper.context.getPackageName());
			json.put("store", "playstore");
			request(HttpMethod.PUT, "purchasehistory/reserve", json, result, PurchaseRequestEnty.class);
		} catch (Exception e) {
			e.printStackTrace();
			result.onResult(false, null);
		}
	}
	
	/**
	 * 채팅메시지 신고
	 */
	public void reportChat(String toUid, String toNickname, String msg, ResponseHandler<BaseEnty> result) {
		try {
	   		JSONObject json = new JSONObject();
			json.put("toUid", toUid);
			json.put("toNickname", toNickname);
			// The message text is sent under the key "content", not "msg" as in the send methods.
			json.put("content", msg);
		   		
			request(HttpMethod.PUT, "chatreport", json, result, BaseEnty.class);
	   	} catch(Exception e){
	   		e.printStackTrace();
	   		result.onResult(false, null);
	   	}
	}
	
   	/**
   	 * 토크 만들기
   	 */
   	public void createTalk(String title, ResponseHandler<PointEnty> result) {   	  		
   		try {
	   		JSONObject json = new JSONObject();
			json.put("title", title);
			json.put("token", AppHelper.session.getToken());
			// Creating a talk returns a PointEnty rather than a BaseEnty, the same response type
			// as uploadTalk.
			request(HttpMethod.PUT, "talk", json, result, PointEnty.class);
	   	} catch(Exception e){
	   		e.printStackTrace();
	   		result.onResult(false, null);
	   	}
   	}
   	
   	/**
   	 * 토크 업로드
   	 */
   	public void uploadTalk(String title, boolean isForcedTalk, ResponseHandler<PointEnty> result) {
   		try {
	   		JSONObject json = new JSONObject();
			json.put("title", title);
			// isForcedTalk is a real JSON boolean here, unlike the string flag in
			// updateTalkRefreshSetting.
			json.put("isForcedTalk", isForcedTalk);
			json.put("token", AppHelper.session.getToken());
			request(HttpMethod.PUT, "talk/upload", json, result, PointEnty.class);
		} catch (Exception e) {
	   		e.printStackTrace();
	   		result.onResult(false, null);
	   	}   	
	}
   	
   	/**
   	 * 인증 갱신
   	 */
   	public void refreshAuth(ResponseHandler<BaseEnty> result) {
   		try {
	   		JSONObject json = new JSONObject();
		   	json.put("token", AppHelper.session.getToken());
		   	// This is a PUT on "auth" carrying only the token, whereas login sends a POST with the
		   	// full device and account details to the same path.
		   	request(HttpMethod.PUT, "auth", json, result, BaseEnty.class);
		   } catch (Exception e) {
	   		e.printStackTrace();
	   		result.onResult(false, null);
	   	}   	
   	}
   	
   	/**
   	 * 인증 요청
   	 */
   	public void requestAuth(String phone, String hash, ResponseHandler<BaseEnty> result) {
   		try {
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("uid", AppHelper.session.getUid());
			// The platform is sent as "android" under "device", while login sends the same string
			// under "osId".
			json.put("device", "android");
			json.put("hash", hash);
			
			request(HttpMethod.POST, "auth/request", json, result, BaseEnty.class);		
   		} catch (Exception e) {
   	   		e.printStackTrace();
   	   		result.onResult(false, null);
   	   	}
   	}   	
   	   	
   	/**
   	 * 내 포인트 얻기. bRefresh 는 보내지 않는다.
   	 */
   	public void requestPoint(String token, boolean bRefresh, ResponseHandler<PointEnty> result) {
   		// The token argument is used, not the session token, so the caller decides which token is
   		// sent. bRefresh plays no part in the request.
   		request(HttpMethod.GET, "point?strToken=" + token, result, PointEnty.class);
   	}
   	
   	/**
   	 * 캡챠 (인증번호) 얻어오기
   	 */
   	public void getCaptcha(ResponseHandler<CaptchaEnty> result) {
   		try {
   			// The catch here covers only exceptions thrown while starting the request. The handler
   			// then receives onResult(false, null).
   			request(HttpMethod.GET, "captcha", result, CaptchaEnty.class);
   		} catch (Exception e) {
   			e.printStackTrace();
   			result.onResult(false, null);
   		}
   	}
   	
   	/**
   	 * Milliseconds. getInstance reads this once, both for the client timeout and for the pause
   	 * between retries.
   	 */
   	private static int timeout = 30000;
}
