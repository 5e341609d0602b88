/*
 * Reads the server host, HTTP port and XMPP port from a properties file in the app's assets and
 * builds every server address from them. create loads the file, writes the three values into the
 * caller's ConfigBean, and passes that bean to the private constructor. The constructor joins host
 * and HTTP port into one prefix and appends fixed paths. Several public fields are aliases set by
 * chained assignment, so they hold the same string.
 */
package com.belrenia.bealinks.constants;

import android.content.Context;

import com.belrenia.bealinks.bean.ConfigBean;
import com.belrenia.bealinks.util.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Every server address the app uses, built from one setting: the host and ports in
 * assets/config.properties (keys server.host, server.http.port, server.xmpp.port).
 */
public class ConfigFactory {

	/**
	 * Opened through the asset manager, so it is read from the packaged assets, not from device
	 * storage.
	 */
	public static final String SETTING_FILE = "config.properties";

	// legacy form API: {resultCode, resultMsg, data}
	public String loginUrl;
	public String registerUrl;
	public String verifyTelephoneUrl;
	public String resetPasswordUrl;
	public String changePasswordUrl;
	public String avatarUploadUrl;
	public String uploadAvatarUrl;
	public String userGetUrl;
	public String userUpdateUrl;
	public String downloadDataUrl;
	public String attentionListUrl;
	public String searchUserUrl;
	public String nearbyUserUrl;
	public String remarkUrl;
	public String blacklistAddUrl;
	public String blacklistOnUrl;
	public String blacklistOffUrl;
	public String acceptFriend;
	public String FRIEND_PASS;
	public String followUser;
	public String userCircleMessagesUrl;
	public String roomListUrl;
	public String ROOM_LIST_URL;
	public String roomJoinUrl;
	public String JOIN_ROOM;
	public String roomGetUrl;
	public String quitRoomUrl;
	public String deleteRoomUrl;
	public String deleteMemberUrl;
	public String roomAddUrl;
	public String roomUpdateUrl;
	public String roomMemberAddUrl;
	public String roomMemberUpdateUrl;
	public String circleMessageAddUrl;

	// REST API: raw JSON
	public String apiUrl;
	public String baseUrl;
	public String eventsUrl;
	public String partiesUrl;
	public String nearbyEventsUrl;
	public String applyUrl;
	public String applyDetailsUrl;
	public String applyQuitUrl;
	public String signUrl;
	public String commentListUrl;
	public String commentDeleteUrl;
	public String eventBeaconsUrl;
	public String groupFindPublishUrl;
	public String groupFindBaseUrl;
	public String groupFindDetailUrl;
	public String groupFindUpdateUrl;
	public String applyBaseUrl;
	public String attendeesBaseUrl;
	public String deleteAttendeeBaseUrl;
	public String likeBaseUrl;
	public String unlikeBaseUrl;
	public String nearbyGroupFindUrl;
	public String publishingBaseUrl;
	public String registeredBaseUrl;
	public String beaconsUrl;
	public String beaconQueryUrl;
	public String beaconDetailUrl;
	public String userBeaconsUrl;
	public String usersUrl;
	public String contactsUrl;
	public String beaconRoomsUrl;
	public String beaconRoomCreateUrl;
	public String uploadImageUrl;
	public String uploadImagesUrl;

	// files, pages and links
	public String imageBaseUrl;
	public String imageUrlPrefix;
	public String avatarUrl;
	public String blurAvatarUrl;
	public String shareBaseUrl;
	public String eventShareUrl;
	public String qzoneShareUrl;
	public String rockingUrl;
	public String cardVolumeUrl;
	public String SHOP_URL;

	public String xmppHost;
	public int xmppPort;
	/** Actions whose content holds this marker are not listed. */
	public String hiddenActionContent = "__hidden__";

	/**
	 * Fills the bean from the setting file, then derives every address from it.
	 */
	public static ConfigFactory create(Context context, ConfigBean bean) {
		// Starts empty; any key the file does not supply falls back to the defaults given below.
		Properties setting = new Properties();
		try {
			InputStream in = context.getAssets().open(SETTING_FILE);
			setting.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file is only logged, so create still returns, with addresses
			// built on localhost, HTTP port 80 and XMPP port 5222.
			AppLogger.logException(e);
		}
		// The bean is changed in place, so after create the caller's bean holds the host and ports
		// actually used.
		bean.setServerHost(setting.getProperty("server.host", "localhost"));
		// A port value that is not a whole number makes Integer.parseInt throw
		// NumberFormatException out of create.
		bean.setHttpPort(Integer.parseInt(setting.getProperty("server.http.port", "80")));
		bean.setXmppPort(Integer.parseInt(setting.getProperty("server.xmpp.port", "5222")));
		return new ConfigFactory(bean);
	}

	/**
	 * Private, so create is the only way to build one, and the bean must already hold the host and
	 * ports.
	 */
	private ConfigFactory(ConfigBean bean) {
		// The prefix is scheme, host, colon, HTTP port and a trailing slash, so the paths below
		// are appended without a leading slash; the port is always written, even when it is 80.
		String server = "http://" + bean.getServerHost() + ":" + bean.getHttpPort() + "/";
		loginUrl = server + "user/login";
		registerUrl = server + "user/register";
		verifyTelephoneUrl = server + "verify/telephone";
		resetPasswordUrl = server + "user/password/reset";
		changePasswordUrl = server + "user/password/update";
		// Chained assignment gives both names the same string; later lines do the same for other
		// groups of names.
		avatarUploadUrl = uploadAvatarUrl = server + "upload/avatar";
		userGetUrl = server + "user/get";
		userUpdateUrl = server + "user/update";
		downloadDataUrl = server + "user/settings/update";
		attentionListUrl = server + "friends/attention/list";
		searchUserUrl = server + "user/query";
		nearbyUserUrl = server + "nearby/user";
		remarkUrl = server + "friends/remark";
		blacklistAddUrl = server + "friends/blacklist/add";
		blacklistOnUrl = server + "friends/attention/delete";
		blacklistOffUrl = server + "friends/delete";
		acceptFriend = FRIEND_PASS = server + "friends/add";
		followUser = server + "friends/attention/add";
		userCircleMessagesUrl = server + "circle/user/list";
		roomListUrl = ROOM_LIST_URL = server + "room/list";
		roomJoinUrl = JOIN_ROOM = server + "room/join";
		roomGetUrl = server + "room/get";
		quitRoomUrl = server + "room/quit";
		deleteRoomUrl = server + "room/delete";
		deleteMemberUrl = server + "room/member/delete";
		roomAddUrl = server + "room/add";
		roomUpdateUrl = server + "room/update";
		roomMemberAddUrl = server + "room/member/add";
		roomMemberUpdateUrl = server + "room/member/update";
		circleMessageAddUrl = server + "circle/msg/add";

		// apiUrl and baseUrl share the prefix plus api/, which every address down to
		// uploadImagesUrl builds on.
		apiUrl = baseUrl = server + "api/";
		eventsUrl = apiUrl + "parties";
		// Eight names receive the same parties/ prefix; values ending in a slash are prefixes,
		// while the rest are complete paths.
		partiesUrl = applyUrl = applyDetailsUrl = applyQuitUrl = signUrl = commentListUrl = commentDeleteUrl
				= eventBeaconsUrl = apiUrl + "parties/";
		nearbyEventsUrl = apiUrl + "parties/nearby";
		groupFindPublishUrl = apiUrl + "group_find";
		// Likewise, eight names share the group_find/ prefix, which differs from
		// groupFindPublishUrl because that one has no trailing slash.
		groupFindBaseUrl = groupFindDetailUrl = groupFindUpdateUrl = applyBaseUrl = attendeesBaseUrl
				= deleteAttendeeBaseUrl = likeBaseUrl = unlikeBaseUrl = apiUrl + "group_find/";
		nearbyGroupFindUrl = apiUrl + "group_find/nearby";
		publishingBaseUrl = registeredBaseUrl = apiUrl + "me/";
		beaconsUrl = apiUrl + "beacons";
		beaconQueryUrl = apiUrl + "beacons/query";
		beaconDetailUrl = apiUrl + "beacons/allocate";
		userBeaconsUrl = apiUrl + "beacons/friends";
		usersUrl = apiUrl + "users";
		contactsUrl = apiUrl + "users/contacts";
		beaconRoomsUrl = apiUrl + "rooms/nearby";
		beaconRoomCreateUrl = apiUrl + "rooms/beacon";
		uploadImageUrl = uploadImagesUrl = apiUrl + "upload/images";

		// File, avatar, share and other page addresses hang directly off the server prefix, not
		// off api/.
		imageBaseUrl = imageUrlPrefix = server + "files/";
		avatarUrl = blurAvatarUrl = server + "avatar";
		shareBaseUrl = eventShareUrl = qzoneShareUrl = server + "share/";
		rockingUrl = server + "rocking/";
		cardVolumeUrl = server + "coupons/";
		SHOP_URL = server + "shop/";

		// XMPP uses the same host as HTTP but its own port, read from server.xmpp.port.
		xmppHost = bean.getServerHost();
		xmppPort = bean.getXmppPort();
	}
}
