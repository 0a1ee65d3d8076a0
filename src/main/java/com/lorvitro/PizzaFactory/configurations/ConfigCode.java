/*
 * Declares the feature and option codes the client recognises as int constants. AppConfigurations
 * reads every declared field by reflection into its set of defined features. A server-sent feature
 * or sub-feature survives only when its code equals one of these values, so declaring a constant
 * here is enough to let that code through. Declaration order has no effect, and the values are not
 * contiguous.
 */
package com.lorvitro.PizzaFactory.configurations;

/**
 * AppConfigurations creates an instance to hand to reflection; every field here is static, so the
 * instance carries no state. Any field added must be an int or widen to int, or reading it fails
 * and is logged.
 */
public class ConfigCode {
	/**
	 * Zero is declared too, so a feature with code 0 passes the filter like any other.
	 */
	public final static int NONE=0;
	public final static int LEFT_SIDE_BAR=1;
	public final static int RIGHT_SIDE_BAR=2;
	public final static int SETTINGS=3;
	public final static int SEARCH=4;
	/**
	 * AppConfigurations.removePostCreateFeature drops this code from the feature table after a
	 * list has been applied.
	 */
	public final static int POST_CREATE=5;
	/**
	 * Tab groups 1 to 3 use 6 to 8, while groups 4 to 10 sit at 183 to 189, declared further down
	 * in descending order.
	 */
	public final static int FEATURE_TAB_GROUP_1=6;
	public final static int FEATURE_TAB_GROUP_2=7;
	public final static int FEATURE_TAB_GROUP_3=8;
	public final static int FEED_1=9;
	public final static int FEED_2=10;
	public final static int FEED_3=11;
	public final static int FEED_4=12;
	public final static int FEED_5=13;
	public final static int FEED_6=14;
	public final static int FEED_7=15;
	public final static int FEED_8=16;
	public final static int FEED_9=17;
	public final static int FEED_10=18;
	
	/**
	 * No constant holds 19, so a feature sent with code 19 is dropped; only CATEGORIES_LIST at -19
	 * matches.
	 */
	public final static int GROUP_LIST=20;
	public final static int NEAR_ME_LIST=21;
	public final static int MESSAGE_LIST=22;
	public final static int FACEBOOK_SIGN_IN=23;
	public final static int HOME_AND_WORLD_FEED_FILTERS = 24;
	/**
	 * Negative codes are matched by exact value: -25 passes the filter, 25 does not.
	 */
	public final static int CONNECTION_LIST = -25;
	public final static int SIGN_OUT=26;
	public final static int ADD_CONNECTIONS_AT_SIGN_UP=27;
	public final static int REQUIRES_PIN=28;
	public final static int NOTIFICATION_LIST=29;
	public final static int ME=-30;
	public final static int V1_LOOK=31;
	public final static int BACK=32;
	public final static int RIGHT_SIDE_BAR_2 = 33;
	public final static int TOP_TAB_BAR=34;
	public final static int BOTTOM_TAB_BAR=35;
	public final static int TAB_BAR_HIGHLIGHT_USING_BACKGROUND=36;
	public final static int TITLE_BAR_HAS_TAB_APPEARANCE=37;
	public final static int CANCEL=38;
	public final static int DELETE=39;
	public final static int FEATURE_LIST_1=40;
	public final static int FEATURE_LIST_2=41;
	public final static int FEATURE_LIST_3=42;
	public final static int FEATURE_LIST_4=43;
	public final static int FEATURE_LIST_5=44;
	public final static int FEATURE_LIST_6=45;
	public final static int FEATURE_LIST_7=46;
	public final static int FEATURE_LIST_8=47;
	public final static int FEATURE_LIST_9=48;
	public final static int FEATURE_LIST_10=49;
	public final static int HOME_FEED=50;
	public final static int WORLD_FEED=51;
	public static final int LEFT_SIDE_BAR_2 = 52;
	public static final int LEFT_SIDE_BAR_3 = 53;
	public static final int RIGHT_SIDE_BAR_3 = 54;
	public static final int ADD_CONNECTIONS = 55;
	public final static int TOP_TAB_BAR_HIDE_TEXT = 56;
	public final static int BOTTOM_TAB_BAR_HIDE_TEXT = 57;
	public final static int ALLOW_CREATE_GROUP = 58;
	public final static int SHOW_RATE_APP = 59;
	public static final int CHECK_IN = 60;
	public final static int BOOKMARK_FOLDER_LIST = -61;
	public final static int EDIT = 62;
	public final static int DONE = 63;
	public final static int SAVE = 64;
	public static final int ADD_POST_AUDIO = 65;
	public static final int ADD_POST_PHOTO = 66;
	public static final int ADD_POST_VIDEO = 67;
	public static final int ADD_POST_AR = 68;
	public static final int ADD_GROUP_MEMBERS = 69;

	public static final int ADD_POST_RECIPIENTS = 70;
	public static final int ADD_POST_TITLE = 71;
	public static final int ADD_MESSAGE_AUDIO = 72;
	public static final int ADD_MESSAGE_PHOTO = 73;
	public static final int ADD_MESSAGE_VIDEO = 74;
	public static final int TUTORIAL = 75;
	public static final int POST = 76;
	/**
	 * Nothing is declared for 77 to 80, so those codes never pass the filter.
	 */
	public static final int POST_TEXT = 81; 
	public static final int POST_INTEREST_GROUPS = 82;
	public static final int POST_SCHEDULE = 83;
	public static final int POST_HOT_DEAL = 84;
	public static final int POST_SEND_TO = 85;
	public static final int POST_FEATURED = 86;
	/**
	 * -87 is declared but 87 is not; -30 and -61 likewise have no positive twin.
	 */
	public static final int POST_SHARE_LORVITRO = -87;
	public static final int POST_SHARE_TWITTER = 88;
	public static final int POST_SHARE_FACEBOOK = 89;
	public static final int POST_SHARE_YOUTUBE = 90;
	public static final int POST_SHARE = 91;

	public static final int APPLETS = 131;
	public static final int APPLET_ENTER = 132;
	public static final int APPLET_SEARCH = 133; 
	
	/**
	 * Declared after 131 to 133 though smaller; the values fill a set, so order has no effect.
	 */
	public final static int GO_TO_HOME_APPLET=130;
	
	public static final int IMPORT_CONTACTS_WITH_PROMPT = 134;
	public static final int CONTACT_NUMBER = 135;
	public static final int CONTACT_EMAIL = 136;
	public static final int AD = 137;

	
	/**
	 * The web-browse codes run 110 to 119 and the RSS codes 120 to 129, one per slot.
	 */
	public final static int WEB_BROWSE=110;
	public final static int WEB_BROWSE_2=111;
	public final static int WEB_BROWSE_3=112;
	public final static int WEB_BROWSE_4=113;
	public final static int WEB_BROWSE_5=114;
	public final static int WEB_BROWSE_6=115;
	public final static int WEB_BROWSE_7=116;
	public final static int WEB_BROWSE_8=117;
	public final static int WEB_BROWSE_9=118;
	public final static int WEB_BROWSE_10=119;
	
	public final static int RSS_FEED=120;
	public final static int RSS_FEED_2=121;
	public final static int RSS_FEED_3=122;
	public final static int RSS_FEED_4=123;
	public final static int RSS_FEED_5=124;
	public final static int RSS_FEED_6=125;
	public final static int RSS_FEED_7=126;
	public final static int RSS_FEED_8=127;
	public final static int RSS_FEED_9=128;
	public final static int RSS_FEED_10=129;

	/**
	 * Codes 100 to 105 are split between the business codes here and the person codes declared
	 * further down.
	 */
	public static final int BUSINESS = 103;

	public static final int BUSINESS_SIGN_UP = 104;

	public static final int BUSINESS_SIGN_IN = 105;

	public static final int APP_FEED = 163;

	public static final int CONNECTIONS_FEED = 160;

	public static final int LOCATIONS_MAP = 159;

	public static final int MY_POST_FEED = 161;

	public static final int MY_HIGH_FIVES = 162;

	public static final int LOCAL_FEED = 164;
	
	public static final int CONNECTIONS_EXCLUDING_SELF = 165;

	public static final int DEALS_FEED = 166;

	public static final int TRENDING_FEED = 167;

	public static final int APP_IDENTITY_CONNECTIONS_FEED = 168;

	public static final int LOCATIONS_FEED = 169;

	public static final int APP_MY_POSTS_FEED = 170;

	public static final int APP_LOCAL_FEED = 171;

	/**
	 * Nothing is declared from 173 to 182, so features with those codes are dropped.
	 */
	public static final int ADMIN_OPTIONS_FEED = 172;
	
	/**
	 * 1000 lies far outside the other ranges but is declared, so a feature with this code is kept.
	 */
	public static final int TEST_FEATURE = 1000;
	
	public static final int APP_BECOME_ACTIVE = 155;

	public static final int APP_RESIGN_ACTIVE = 156;

	public static final int SWITCH_IDENTIY = 157;

	public static final int APP_CREATE = 158;

	

	public static final int CONTEXT_DEPENDENT_DIRECTION = 150;
	public static final int GROUP_MEMEBER = 143;
	public static final int GROUP = 144;
	public static final int MESSAGE = 145;

	public static final int FEATURE = 140;

	public static final int GOOGLE_SEARCH = 138;
	
	public static final int MAP = 139;
	
	public static final int PERSON_SIGN_IN = 102;

	public static final int PERSON_SIGN_UP = 101;

	public static final int PERSON = 100;

	public static final int IMPORT_CONTACTS_NO_PROMPT = 154;
	public static final int INVITE_CONTACTS = 153;

	public static final int HOME_PAGE = 152;

	public static final int DIRECTIONS = 151;
	public static final int CONTEXT_DEPENDENT_LOCATIONS_FEED = 197;

	public static final int REVIEW = 193;

	public static final int RECOMMENDATION = 192;
	public static final int NEW_RECOMMENDATION = 194;

	public static final int CONTEXT_DEPENDENT_EMAIL = 191;
	public static final int CONTEXT_DEPENDENT_PHONE = 190;

	/**
	 * Declared from 10 down to 4, mapping group n to 179 plus n, e.g. group 4 to 183.
	 */
	public static final int FEATURE_TAB_GROUP_10 = 189;
	public static final int FEATURE_TAB_GROUP_9 = 188;
	public static final int FEATURE_TAB_GROUP_8 = 187;
	public static final int FEATURE_TAB_GROUP_7 = 186;
	public static final int FEATURE_TAB_GROUP_6 = 185;
	public static final int FEATURE_TAB_GROUP_5 = 184;
	public static final int FEATURE_TAB_GROUP_4 = 183;

	/**
	 * Both bookmark codes are negative; 141 and 142 themselves have no constant.
	 */
	public static final int BOOKMARK = -141;
	public static final int BOOKMARK_FOLDER = -142;

	public static final int CATEGORIES_LIST = -19;
	
	public static final int NEW_REVIEW = 195;
	public static final int APP_INFO_SHOW = 196;


	/**
	 * Guest and app-management codes occupy 201 to 204; 198 to 200 have no constant.
	 */
	public static final int AUTO_GUEST_SIGN_IN = 204;
	
	public static final int APP_DELETE = 203;
	public static final int APP_EDIT = 202;
	
	public static final int GUEST_SIGN_IN = 201;
	
}
