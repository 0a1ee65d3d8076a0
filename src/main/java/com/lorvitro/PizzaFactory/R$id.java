/*
 * Gives each named view or layout element a fixed int identifier that other code uses to refer to
 * that element. The class has only public static final int constants with literal values and no
 * methods, so it holds no changing state and needs no call order. Each initializer is a constant
 * expression, so the Java compiler copies the value into every class that reads the field. A
 * changed value therefore reaches a caller only when that caller is compiled again. Because the
 * fields are constants, they can also serve as case labels in a switch; two labels with equal
 * values in one switch would not compile.
 */
package com.lorvitro.PizzaFactory;

/**
 * class R.id
 *
 * The R.id class holds the resource IDs of the app's elements.
 * When using an element from one of the app's layout XML files,
 * the general format for the id is R.id.(id)
 */
public final class R$id {
    /**
     * Actions is the only field whose name starts with a capital letter, and Java names are
     * case-sensitive, so it must be referred to exactly as Actions. It is declared first, but its
     * value, 2131296886, is far from the smallest here, so the order of declarations says nothing
     * about the values.
     */
    public static final int Actions = 2131296886;
    /**
     * Names and values sort differently in this group. aboutMessage is 2131296710, which is below
     * both aboutLabel (2131296739) and aboutText (2131296740), even though it is declared between
     * them.
     */
    public static final int aboutLabel = 2131296739;
    public static final int aboutMessage = 2131296710;
    public static final int aboutText = 2131296740;
    /**
     * Three separate constants carry similar names: acb_connectionStatus is 2131296608,
     * connectionStatus is 2131296561 and connStatus is 2131296902. Choosing the wrong one refers
     * to a different element.
     */
    public static final int acb_connectionStatus = 2131296608;
    /**
     * Each field ending in _navBar has its own value, apart from its plain twin. For example,
     * backButton_navBar is 2131296857 and backButton is 2131296294.
     */
    public static final int actionButton_navBar = 2131296862;
    public static final int action_bar_tab = 2131296293;
    public static final int action_discard = 2131296897;
    public static final int action_search = 2131296889;
    /**
     * add (2131296887), add_group (2131296690) and addGroupMember (2131296524) are three unrelated
     * values. The shared word in their names does not tie them together.
     */
    public static final int add = 2131296887;
    public static final int add3dButton = 2131296308;
    public static final int addAudio = 2131296473;
    public static final int addAudioButton = 2131296688;
    public static final int addBookmarkButton = 2131296346;
    public static final int addFriendsFromGroup = 2131296322;
    public static final int addGroupMember = 2131296524;
    public static final int addLocationButton = 2131296477;
    public static final int addPhoto = 2131296475;
    public static final int addPhotoButton = 2131296306;
    public static final int addVideo = 2131296474;
    public static final int addVideoButton = 2131296307;
    public static final int add_group = 2131296690;
    public static final int address = 2131296559;
    public static final int allButton = 2131296877;
    public static final int alreadyMemberButton = 2131296317;
    public static final int alreadyMemberList = 2131296320;
    public static final int appletsBtn = 2131296702;
    public static final int arRoot = 2131296335;
    public static final int arScanText = 2131296569;
    public static final int audioContainer = 2131296570;
    public static final int author = 2131296565;
    public static final int backButton = 2131296294;
    public static final int backButton_navBar = 2131296857;
    /**
     * base_layout is 2131296362 and baseLayout is 2131296572. The names differ only in an
     * underscore and letter case, yet they name two different constants.
     */
    public static final int base_layout = 2131296362;
    public static final int baseLayout = 2131296572;
    public static final int bizButton = 2131296878;
    /**
     * The eight colour-named ids run consecutively in this order: black 2131296541, red 542,
     * yellow 543, blue 544, green 545, orange 546, purple 547, white 548. Their declarations are
     * scattered alphabetically through the class. Adding an offset to black reaches the others
     * only while this run holds.
     */
    public static final int black = 2131296541;
    public static final int blockButton = 2131296386;
    public static final int blockList = 2131296797;
    public static final int blue = 2131296544;
    /**
     * book_now (2131296272), buy_now (2131296271) and buy_with_google (2131296270) are adjacent
     * values in reverse name order. buyButton at 2131296266 sits just below them.
     */
    public static final int book_now = 2131296272;
    public static final int bookmarkButton = 2131296385;
    public static final int bookmarkFoldersSpinner = 2131296343;
    public static final int bookmarkNameInput = 2131296342;
    public static final int both = 2131296279;
    public static final int bottomNavBar = 2131296715;
    /**
     * The brush group is nearly contiguous: brushTools 2131296536, thinBrush 537, midBrush 538,
     * thickBrush 539, brushColors 540. The buttons brushesButton (528) and brushColorsButton (529)
     * sit in a separate run.
     */
    public static final int brushColors = 2131296540;
    public static final int brushColorsButton = 2131296529;
    public static final int brushTools = 2131296536;
    public static final int brushesButton = 2131296528;
    public static final int btn_businessSignUp = 2131296841;
    /**
     * Four cancel-named constants are all distinct: btn_cancel 2131296331, btn_cancelButton
     * 2131296519, cancel 2131296313 and cancelButton 2131296344. The same holds for the confirm
     * and ok pairs nearby.
     */
    public static final int btn_cancel = 2131296331;
    public static final int btn_cancelButton = 2131296519;
    public static final int btn_clearPin = 2131296439;
    public static final int btn_confirmButton = 2131296520;
    public static final int btn_createApp = 2131296424;
    public static final int btn_createBusinessAccount = 2131296839;
    public static final int btn_createPost = 2131296497;
    public static final int btn_createShout = 2131296448;
    public static final int btn_createUserAccount = 2131296847;
    public static final int btn_goToApp = 2131296731;
    public static final int btn_goToAppStore = 2131296732;
    public static final int btn_import = 2131296599;
    public static final int btn_inviteButton = 2131296631;
    public static final int btn_next = 2131296396;
    public static final int btn_ok = 2131296332;
    public static final int btn_selectApp = 2131296823;
    public static final int btn_shoutAddMedia = 2131296451;
    public static final int btn_shoutClearMedia = 2131296453;
    public static final int btn_signIn = 2131296814;
    public static final int btn_tutorialAction = 2131296866;
    public static final int btn_userSignUp = 2131296840;
    public static final int btn_viewAllText = 2131296653;
    public static final int btn_viewLink = 2131296652;
    /**
     * bubble1 through bubble7 are consecutive, from 2131296364 to 2131296370. Their _navBar
     * versions are not in that run: bubble1_navBar is 2131296359, bubble2_navBar is 2131296348 and
     * bubble3_navBar is 2131296349.
     */
    public static final int bubble1 = 2131296364;
    public static final int bubble1_navBar = 2131296359;
    public static final int bubble2 = 2131296365;
    public static final int bubble2_navBar = 2131296348;
    public static final int bubble3 = 2131296366;
    public static final int bubble3_navBar = 2131296349;
    public static final int bubble4 = 2131296367;
    public static final int bubble5 = 2131296368;
    public static final int bubble6 = 2131296369;
    /**
     * There are no bubble4_navBar, bubble5_navBar or bubble7_navBar fields, so only bubbles 1, 2,
     * 3 and 6 have a _navBar id.
     */
    public static final int bubble6_navBar = 2131296353;
    public static final int bubble7 = 2131296370;
    public static final int businessesBtn = 2131296700;
    public static final int buttonLayout_navBar = 2131296856;
    public static final int buttonsContainer = 2131296376;
    public static final int buyButton = 2131296266;
    public static final int buy_now = 2131296271;
    public static final int buy_with_google = 2131296270;
    public static final int callButton = 2131296738;
    public static final int cancel = 2131296313;
    public static final int cancelButton = 2131296344;
    public static final int categories = 2131296658;
    public static final int cb_hideConfirmation = 2131296333;
    public static final int center = 2131296363;
    /**
     * changePasswordButton (2131296588) and myAccountChangePasswordButton (2131296774) are two
     * separate ids, not aliases.
     */
    public static final int changePasswordButton = 2131296588;
    public static final int changeProfilePictureTakePictureButton = 2131296373;
    public static final int changeProfilePictureUploadPictureButton = 2131296374;
    public static final int changingFrame = 2131296697;
    /**
     * The three changingPassword fields are adjacent but not in name order. CurrentPasswordTV is
     * 2131296769, NewPasswordTV is 2131296770 and ConfirmPasswordTV is 2131296771.
     */
    public static final int changingPasswordConfirmPasswordTV = 2131296771;
    public static final int changingPasswordCurrentPasswordTV = 2131296769;
    public static final int changingPasswordNewPasswordTV = 2131296770;
    public static final int checkin = 2131296901;
    public static final int choosePostDurationButton = 2131296482;
    public static final int choosePostingTimeButton = 2131296480;
    public static final int claimBusinessMessage = 2131296741;
    /**
     * classic (2131296273), grayscale (274) and monochrome (275) form one consecutive run.
     * grayscale is declared much further down, so alphabetical position gives no hint of that
     * neighbour.
     */
    public static final int classic = 2131296273;
    public static final int close = 2131296301;
    public static final int codeInput = 2131296587;
    public static final int colorLayer = 2131296885;
    public static final int confirmButton = 2131296523;
    public static final int confirmPassword = 2131296586;
    public static final int connStatus = 2131296902;
    public static final int connectButtonsRoot = 2131296383;
    public static final int connectGroup = 2131296699;
    public static final int connectionButton = 2131296583;
    public static final int connectionProgress = 2131296584;
    public static final int connectionStatus = 2131296561;
    public static final int content = 2131296371;
    public static final int contentRoot = 2131296341;
    public static final int contentView = 2131296698;
    public static final int content_frame = 2131296717;
    public static final int create = 2131296314;
    public static final int createButton = 2131296345;
    public static final int createGeoARButton = 2131296377;
    public static final int createImageAR = 2131296378;
    public static final int createShoutRoot = 2131296468;
    public static final int cropButton = 2131296533;
    public static final int cropOverlay = 2131296556;
    /**
     * datePicker is 2131296516 and timePicker, declared far below, is 2131296517. The pair is
     * adjacent in value only.
     */
    public static final int datePicker = 2131296516;
    public static final int dealsButton = 2131296879;
    public static final int delete = 2131296724;
    public static final int deleteButton = 2131296633;
    public static final int deleteLine = 2131296649;
    public static final int deleteMessageButton = 2131296642;
    public static final int description = 2131296563;
    public static final int descriptionTextView = 2131296684;
    public static final int directionsImageView = 2131296682;
    /**
     * disabled (2131296276) starts a consecutive run with pullFromStart 277, pullFromEnd 278, both
     * 279, manualOnly 280, pullDownFromTop 281 and pullUpFromBottom 282.
     */
    public static final int disabled = 2131296276;
    public static final int distance = 2131296560;
    public static final int done = 2131296380;
    public static final int drawer_layout = 2131296716;
    public static final int edit = 2131296726;
    public static final int editShout = 2131296808;
    public static final int emailInput = 2131296521;
    /**
     * empty (2131296712) and emptyMessage (2131296347) are unrelated values despite the shared
     * prefix.
     */
    public static final int empty = 2131296712;
    public static final int emptyMessage = 2131296347;
    public static final int errorMessage = 2131296382;
    /**
     * The et_admin group leaves gaps in its values. Email is 2131296832, FirstName 834, LastName
     * 835, Password 837 and ConfirmPassword 838. The gap values 833 and 836 belong to
     * linearLayout2 and linearLayout3.
     */
    public static final int et_adminConfirmPasswordSignUp = 2131296838;
    public static final int et_adminEmailSignUp = 2131296832;
    public static final int et_adminFirstNameSignUp = 2131296834;
    public static final int et_adminLastNameSignUp = 2131296835;
    public static final int et_adminPasswordSignUp = 2131296837;
    public static final int et_appAddress = 2131296388;
    public static final int et_appCity = 2131296389;
    public static final int et_appDescription = 2131296433;
    public static final int et_appEmail = 2131296393;
    public static final int et_appName = 2131296432;
    public static final int et_appPhone = 2131296392;
    /**
     * et_appPin (2131296437), et_confirmPin (438) and btn_clearPin (439) are consecutive. et_pin,
     * at 2131296727, is a separate constant outside that run.
     */
    public static final int et_appPin = 2131296437;
    public static final int et_appRSSFeed = 2131296395;
    public static final int et_appState = 2131296390;
    public static final int et_appWebsite = 2131296394;
    public static final int et_appZip = 2131296391;
    public static final int et_businessNameSignUp = 2131296826;
    public static final int et_citySignUp = 2131296828;
    public static final int et_confirmPasswordSignUp = 2131296846;
    public static final int et_confirmPin = 2131296438;
    /**
     * et_dateEnd is declared first but has the larger value: 2131296460, against 2131296459 for
     * et_dateStart.
     */
    public static final int et_dateEnd = 2131296460;
    public static final int et_dateStart = 2131296459;
    public static final int et_debugVersionNumber = 2131296766;
    public static final int et_dialogMessage = 2131296518;
    public static final int et_emailSignIn = 2131296810;
    public static final int et_emailSignUp = 2131296842;
    public static final int et_firstNameSignUp = 2131296843;
    public static final int et_keywords = 2131296444;
    public static final int et_lastNameSignUp = 2131296844;
    public static final int et_passwordSignIn = 2131296812;
    public static final int et_passwordSignUp = 2131296845;
    public static final int et_phoneNumberSignUp = 2131296831;
    public static final int et_pin = 2131296727;
    public static final int et_search = 2131296592;
    public static final int et_shoutText = 2131296443;
    public static final int et_shoutTitle = 2131296441;
    public static final int et_stateSignUp = 2131296829;
    public static final int et_streetSignUp = 2131296827;
    public static final int et_zipSignUp = 2131296830;
    /**
     * ev_hotDeals (2131296454), ev_interestGroups (461) and ev_sendTo (505) each lead a cluster of
     * nearby hot deals, interest groups and send-to values. For example, the iv_hotDeals icon and
     * expander are 456 and 458.
     */
    public static final int ev_hotDeals = 2131296454;
    public static final int ev_interestGroups = 2131296461;
    public static final int ev_sendTo = 2131296505;
    public static final int expander = 2131296647;
    public static final int external_url = 2131296807;
    public static final int extraLayout = 2131296645;
    public static final int fb_featureButton = 2131296606;
    public static final int fb_infoFeatureButton = 2131296609;
    public static final int featureIcon = 2131296873;
    public static final int fl_inner = 2131296742;
    public static final int flag = 2131296900;
    public static final int flip = 2131296284;
    public static final int friendButton = 2131296384;
    public static final int friendRequestCheck = 2131296793;
    public static final int friendsBtn = 2131296701;
    public static final int friendsVisible = 2131296490;
    public static final int getDirectionsButton = 2131296735;
    public static final int google = 2131296564;
    public static final int grayscale = 2131296274;
    public static final int green = 2131296545;
    public static final int grid = 2131296375;
    public static final int gridview = 2131296285;
    public static final int groupButton_navBar = 2131296351;
    public static final int groupNameInput = 2131296381;
    public static final int gv_categoryGrid = 2131296426;
    public static final int handler = 2131296340;
    public static final int help_button = 2131296680;
    public static final int hi5sCheck = 2131296796;
    public static final int high5 = 2131296899;
    public static final int high5Button = 2131296695;
    /**
     * holo_dark (2131296261) and holo_light (262) continue straight on from none, normal,
     * satellite, terrain and hybrid. Those five run from 2131296256 to 2131296260.
     */
    public static final int holo_dark = 2131296261;
    public static final int holo_light = 2131296262;
    public static final int homeAllButton = 2131296289;
    public static final int homeBusinessButton = 2131296290;
    public static final int homeFeedTabs = 2131296597;
    public static final int hybrid = 2131296260;
    public static final int ib_back = 2131296822;
    public static final int ib_clearSearch = 2131296593;
    public static final int ib_switchApp = 2131296295;
    public static final int ib_webBack = 2131296870;
    public static final int ib_webForward = 2131296871;
    public static final int iconnectButton = 2131296693;
    public static final int image = 2131296372;
    public static final int imageFiltersButton = 2131296530;
    public static final int imageLabel_navBar = 2131296859;
    public static final int inputFieldsContainer = 2131296768;
    public static final int invertFilterButton = 2131296552;
    public static final int inviteButton = 2131296318;
    public static final int inviteList = 2131296319;
    public static final int inviteOrAddGroup = 2131296316;
    /**
     * lorvitroTabButton is declared among the i-names, out of alphabetical place. Its value,
     * 2131296324, sits between phoneTabButton (323) and tabContainer (325). Where a field is
     * declared has no effect on its value.
     */
    public static final int lorvitroTabButton = 2131296324;
    public static final int itemName = 2131296683;
    public static final int iv_addMedia = 2131296496;
    public static final int iv_appIcon = 2131296414;
    public static final int iv_appImage = 2131296615;
    public static final int iv_appThemeImage = 2131296418;
    public static final int iv_banner = 2131296613;
    public static final int iv_bannerImage = 2131296430;
    public static final int iv_categoryIcon = 2131296410;
    public static final int iv_closeButton = 2131296494;
    public static final int iv_expander = 2131296618;
    public static final int iv_featuredShoutIcon = 2131296446;
    public static final int iv_hotDealsExpander = 2131296458;
    public static final int iv_hotDealsIcon = 2131296456;
    public static final int iv_image = 2131296603;
    public static final int iv_interestGroupsExpander = 2131296464;
    public static final int iv_interestGroupsIcon = 2131296463;
    public static final int iv_likeImage = 2131296667;
    public static final int iv_loginBanner = 2131296820;
    public static final int iv_media = 2131296664;
    public static final int iv_mediaIcon = 2131296665;
    public static final int iv_more = 2131296675;
    public static final int iv_replyImage = 2131296670;
    /**
     * iv_reviewStar0 through iv_reviewStar4 are consecutive, from 2131296500 to 2131296504, and
     * ll_reviewStars is 2131296499. A star found by adding its index to iv_reviewStar0 lands
     * correctly only while this run stays unbroken.
     */
    public static final int iv_reviewStar0 = 2131296500;
    public static final int iv_reviewStar1 = 2131296501;
    public static final int iv_reviewStar2 = 2131296502;
    public static final int iv_reviewStar3 = 2131296503;
    public static final int iv_reviewStar4 = 2131296504;
    public static final int iv_selectedState = 2131296605;
    public static final int iv_sendToExpander = 2131296509;
    public static final int iv_sendToIcon = 2131296507;
    public static final int iv_share = 2131296673;
    public static final int iv_shoutMediaHolder = 2131296452;
    public static final int iv_singleSignOnInfo = 2131296815;
    public static final int iv_splash = 2131296328;
    public static final int iv_splashScreen = 2131296431;
    public static final int iv_subCategoryIcon = 2131296411;
    public static final int iv_tutorialImage = 2131296865;
    public static final int iv_userImage = 2131296655;
    public static final int keywordsInput = 2131296476;
    public static final int l_appCell = 2131296659;
    public static final int label = 2131296646;
    public static final int label_navBar = 2131296864;
    public static final int layoutRoot = 2131296657;
    public static final int leftShout = 2131296677;
    public static final int left_drawer = 2131296719;
    public static final int likeButton = 2131296582;
    public static final int likesCount = 2131296580;
    /**
     * linearLayout1 (2131296409), linearLayout2 (833) and linearLayout3 (836) are far apart in
     * value. The number in each name does not track its value.
     */
    public static final int linearLayout1 = 2131296409;
    public static final int linearLayout2 = 2131296833;
    public static final int linearLayout3 = 2131296836;
    public static final int list = 2131296750;
    public static final int listOuter = 2131296703;
    public static final int ll_appDrawer = 2131296610;
    public static final int ll_appDrawerButtons = 2131296612;
    public static final int ll_clickableShoutArea = 2131296660;
    public static final int ll_contactInfo = 2131296624;
    public static final int ll_debugVersionNumberLayout = 2131296765;
    public static final int ll_filterButtons = 2131296626;
    public static final int ll_guestLogin = 2131296809;
    public static final int ll_innerLayout = 2131296387;
    public static final int ll_interestGroupsLeft = 2131296465;
    public static final int ll_interestGroupsRight = 2131296466;
    public static final int ll_moreLayout = 2131296674;
    public static final int ll_pageIndictor = 2131296821;
    public static final int ll_privacyClosed = 2131296435;
    public static final int ll_privacyPrivate = 2131296434;
    public static final int ll_privacyPublic = 2131296436;
    public static final int ll_reviewStars = 2131296499;
    public static final int ll_shareLayout = 2131296672;
    public static final int ll_shoutLike = 2131296666;
    public static final int ll_shoutReply = 2131296669;
    public static final int ll_signUpLayout = 2131296816;
    public static final int ll_subCategory = 2131296406;
    public static final int ll_webViewNav = 2131296869;
    public static final int loadErrorMessage = 2131296691;
    public static final int loadingIndicator = 2131296467;
    public static final int lv_connectionsList = 2131296704;
    public static final int lv_everyoneList = 2131296757;
    public static final int lv_friendsList = 2131296758;
    public static final int lv_groupsList = 2131296759;
    public static final int lv_rssFeed = 2131296749;
    public static final int mainContent = 2131296321;
    public static final int manualOnly = 2131296280;
    public static final int map = 2131296595;
    public static final int mapContainer = 2131296733;
    public static final int mapWrapper = 2131296681;
    /**
     * match_parent is an ordinary int id in this class like every other field, with the value
     * 2131296268. wrap_content, declared near the end, is the next value, 2131296269.
     */
    public static final int match_parent = 2131296268;
    public static final int meBirthday = 2131296706;
    public static final int meButton = 2131296694;
    public static final int meEmail = 2131296709;
    public static final int meGender = 2131296707;
    public static final int meLocation = 2131296705;
    public static final int mePhone = 2131296708;
    public static final int mediaContainer = 2131296634;
    public static final int mediaContent = 2131296805;
    public static final int mediaIcon = 2131296575;
    public static final int mediaOptionsContainer = 2131296686;
    public static final int mediaOptionsPopupButton = 2131296687;
    public static final int mediaPreview = 2131296644;
    public static final int members = 2131296326;
    /**
     * message (2131296641), tv_message (2131296662), messageTextInput (2131296685) and
     * shoutMessage (2131296571) are four distinct ids. Each one names a different element.
     */
    public static final int message = 2131296641;
    public static final int messageAndKeywords = 2131296635;
    public static final int messageTextInput = 2131296685;
    public static final int messagesButton = 2131296696;
    public static final int messagesCount_navBar = 2131296358;
    public static final int messagesListView = 2131296713;
    public static final int messagesNotificationButton_navBar = 2131296357;
    public static final int midBrush = 2131296538;
    public static final int monochrome = 2131296275;
    public static final int mv_actionBarMarquee = 2131296296;
    public static final int myAccountAddressLayout = 2131296779;
    public static final int myAccountAddressTV = 2131296780;
    public static final int myAccountBioTV = 2131296789;
    public static final int myAccountBirthdayLayout = 2131296787;
    public static final int myAccountBirthdayTV = 2131296788;
    public static final int myAccountChangePasswordButton = 2131296774;
    public static final int myAccountCityTV = 2131296781;
    public static final int myAccountDeleteAccountButton = 2131296792;
    public static final int myAccountEmailTV = 2131296790;
    public static final int myAccountEmailTwoTV = 2131296791;
    public static final int myAccountFirstNameLabel = 2131296775;
    public static final int myAccountFirstNameTV = 2131296776;
    public static final int myAccountGenderLayout = 2131296785;
    public static final int myAccountGenderSpinner = 2131296786;
    public static final int myAccountLastNameLabel = 2131296777;
    public static final int myAccountLastNameTV = 2131296778;
    public static final int myAccountPhoneTV = 2131296784;
    public static final int myAccountProfilePictureChooser = 2131296772;
    public static final int myAccountStateTV = 2131296782;
    public static final int myAccountUsernameTV = 2131296773;
    public static final int myAccountZipTV = 2131296783;
    /**
     * name (2131296602) and tv_name (2131296604) are separate constants, and thumbnail (601) and
     * iv_image (603) sit between and beside them.
     */
    public static final int name = 2131296602;
    public static final int navDrawerButton = 2131296891;
    public static final int navLeftButtonHolder = 2131296291;
    public static final int navRightButtonHolder = 2131296292;
    public static final int nav_List = 2131296723;
    public static final int nav_title = 2131296721;
    public static final int navbarPopupContainer_navBar = 2131296352;
    public static final int nearmeCount_navBar = 2131296354;
    public static final int newMessageButton = 2131296711;
    public static final int new_group = 2131296893;
    public static final int noActionView_navBar = 2131296858;
    public static final int noShoutsMessage = 2131296590;
    public static final int none = 2131296256;
    public static final int nonmembers = 2131296327;
    public static final int normal = 2131296257;
    /**
     * notcount (2131296890) and notif_count (2131296302) are distinct values, even though their
     * names differ only slightly.
     */
    public static final int notcount = 2131296890;
    public static final int notif_count = 2131296302;
    public static final int notificationDrawerButton = 2131296892;
    public static final int notifications = 2131296725;
    public static final int notificationsButton_navBar = 2131296355;
    public static final int notificationsCount_navBar = 2131296356;
    public static final int orange = 2131296546;
    public static final int pager = 2131296679;
    public static final int paintOverlay = 2131296555;
    public static final int passwordInput = 2131296522;
    public static final int pb_bannerProgressBar = 2131296824;
    public static final int pb_progressSpinner = 2131296334;
    public static final int pending = 2131296622;
    public static final int phone = 2131296737;
    public static final int phoneTabButton = 2131296323;
    public static final int photo = 2131296554;
    public static final int photoFilterOptions = 2131296549;
    public static final int photoWithEdits = 2131296553;
    public static final int pixelateFilterButton = 2131296550;
    public static final int playButton = 2131296337;
    /**
     * play_button is 2131296748 and playButton is 2131296337. They look alike but do not share a
     * value.
     */
    public static final int play_button = 2131296748;
    public static final int playerLayout = 2131296883;
    public static final int popupButton_navBar = 2131296360;
    public static final int post_duration_text = 2131296481;
    public static final int post_time_desc = 2131296479;
    public static final int postingTimeLayout = 2131296478;
    public static final int privacy_desc = 2131296487;
    public static final int privateProfileCheckBox = 2131296798;
    /**
     * production (2131296263), sandbox (264) and strict_sandbox (265) are consecutive, and
     * buyButton (266) follows directly.
     */
    public static final int production = 2131296263;
    public static final int profileImage = 2131296648;
    public static final int profilePicture = 2131296470;
    public static final int progress = 2131296305;
    public static final int progressSpinner = 2131296379;
    public static final int promptImage = 2131296300;
    public static final int pullDownFromTop = 2131296281;
    public static final int pullFromEnd = 2131296278;
    public static final int pullFromStart = 2131296277;
    public static final int pullToRefreshGridView = 2131296589;
    public static final int pullUpFromBottom = 2131296282;
    /**
     * The pull_to_refresh group is declared in a different order from its values. image is
     * 2131296743, progress 744, text 745 and sub_text 746.
     */
    public static final int pull_to_refresh_image = 2131296743;
    public static final int pull_to_refresh_progress = 2131296744;
    public static final int pull_to_refresh_sub_text = 2131296746;
    public static final int pull_to_refresh_text = 2131296745;
    public static final int purple = 2131296547;
    /**
     * The rb_ group splits into two runs. rb_everyone 2131296512, rb_connections 513, rb_actingApp
     * 514 and rb_select 515 follow rg_sendToGroup (511). rb_friends (752) and rb_groups (753)
     * follow rg_recipientsGroup (751).
     */
    public static final int rb_actingApp = 2131296514;
    public static final int rb_connections = 2131296513;
    public static final int rb_everyone = 2131296512;
    public static final int rb_friends = 2131296752;
    public static final int rb_groups = 2131296753;
    public static final int rb_select = 2131296515;
    public static final int recipient_layout = 2131296469;
    public static final int recipients = 2131296471;
    public static final int record_button = 2131296747;
    public static final int red = 2131296542;
    public static final int relativeLayout1 = 2131296330;
    public static final int removeButton = 2131296632;
    public static final int removeConnectionButton = 2131296623;
    /**
     * repliesCount (2131296638), replyCount (2131296579) and tv_replyCount (2131296671) are three
     * different constants for similarly named elements.
     */
    public static final int repliesCount = 2131296638;
    public static final int replyCount = 2131296579;
    public static final int rg_recipientsGroup = 2131296751;
    public static final int rg_sendToGroup = 2131296511;
    public static final int rightShout = 2131296678;
    public static final int right_drawer = 2131296720;
    public static final int rl_address = 2131296734;
    public static final int rl_appletConfirmation = 2131296329;
    public static final int rl_appletLinkingButtons = 2131296730;
    public static final int rl_categoryLayout = 2131296402;
    public static final int rl_contentView = 2131296819;
    public static final int rl_featuredShout = 2131296445;
    public static final int rl_hotDealsHeader = 2131296455;
    public static final int rl_imagesLayout = 2131296428;
    public static final int rl_interestGroupsHeader = 2131296462;
    public static final int rl_listHolder = 2131296756;
    public static final int rl_mediaHolder = 2131296663;
    public static final int rl_mediaUpload = 2131296449;
    public static final int rl_phoneNumber = 2131296736;
    public static final int rl_searchBarHolder = 2131296591;
    public static final int rl_sendToHeader = 2131296506;
    public static final int rl_shoutPopUp = 2131296718;
    public static final int rl_shoutPopUpBody = 2131296495;
    public static final int rl_shoutPopUpTitle = 2131296492;
    /**
     * rotate (2131296283) and flip (284) are adjacent. The separate buttons rotateCcwButton (534)
     * and rotateCwButton (535) form their own pair.
     */
    public static final int rotate = 2131296283;
    public static final int rotateCcwButton = 2131296534;
    public static final int rotateCwButton = 2131296535;
    public static final int sandbox = 2131296264;
    public static final int satellite = 2131296258;
    public static final int save = 2131296888;
    public static final int scrollview = 2131296287;
    public static final int search = 2131296303;
    public static final int searchBox = 2131296875;
    public static final int searchFragmentContainer = 2131296315;
    public static final int search_results = 2131296304;
    public static final int seekBar = 2131296336;
    public static final int selectionDetails = 2131296267;
    public static final int send = 2131296491;
    public static final int sendCodeButton = 2131296585;
    public static final int separator = 2131296722;
    public static final int sepiaFilterButton = 2131296551;
    public static final int share = 2131296578;
    public static final int shareFacebook = 2131296484;
    public static final int shareLayout = 2131296577;
    public static final int shareTwitter = 2131296485;
    public static final int shareYoutube = 2131296486;
    public static final int share_text = 2131296483;
    public static final int shoutAge = 2131296566;
    public static final int shoutBack = 2131296898;
    public static final int shoutButton_navBar = 2131296350;
    public static final int shoutImage = 2131296596;
    public static final int shoutInput = 2131296472;
    public static final int shoutKeywords = 2131296636;
    public static final int shoutList = 2131296598;
    public static final int shoutMedia = 2131296567;
    public static final int shoutMessage = 2131296571;
    public static final int shoutTags = 2131296806;
    public static final int shoutText = 2131296576;
    public static final int shoutTypeIcon = 2131296568;
    public static final int shoutVisibility = 2131296643;
    public static final int shoutVisibilityGroup = 2131296488;
    public static final int shoutbacksCheck = 2131296795;
    public static final int shoutsCheck = 2131296794;
    public static final int signInButton = 2131296728;
    public static final int statsBar = 2131296637;
    public static final int strict_sandbox = 2131296265;
    /**
     * The super_search group runs from 2131296850 to 2131296854 in this order: profile, title,
     * image, bottom, desc. That differs from the alphabetical order of their declarations.
     */
    public static final int super_search_bottom = 2131296853;
    public static final int super_search_desc = 2131296854;
    public static final int super_search_image = 2131296852;
    public static final int super_search_profile = 2131296850;
    public static final int super_search_title = 2131296851;
    public static final int sv_createShoutRoot = 2131296440;
    public static final int tabContainer = 2131296325;
    public static final int tabSectionsGroup = 2131296692;
    public static final int tab_label = 2131296299;
    public static final int termsOfService = 2131296855;
    public static final int terrain = 2131296259;
    public static final int text = 2131296339;
    public static final int textButton_navBar = 2131296863;
    public static final int textOnlyButton = 2131296309;
    public static final int textView = 2131296874;
    /**
     * textView1 through textView4 do not rise with their suffix. They are 2131296427, 2131296400,
     * 2131296429 and 2131296413 in turn, and plain textView is 2131296874.
     */
    public static final int textView1 = 2131296427;
    public static final int textView2 = 2131296400;
    public static final int textView3 = 2131296429;
    public static final int textView4 = 2131296413;
    public static final int thickBrush = 2131296539;
    public static final int thinBrush = 2131296537;
    public static final int thumbnail = 2131296601;
    public static final int time = 2131296640;
    public static final int timePicker = 2131296517;
    public static final int title = 2131296310;
    public static final int titleInput = 2131296311;
    public static final int titlebar = 2131296729;
    public static final int toolChooserGroup = 2131296525;
    public static final int toolControlsContainer = 2131296531;
    public static final int topNavBar = 2131296714;
    public static final int totalNotificationCount_navBar = 2131296361;
    public static final int transformOptionsButton = 2131296526;
    public static final int transformTools = 2131296532;
    public static final int trendingButton = 2131296880;
    /**
     * The tvSettings ids form two runs. MyAccount 2131296760, Privacy 761, Notifications 762 and
     * Logout 763 make one. GeneralSettings 894, ShareSettings 895 and Help 896 make the other.
     */
    public static final int tvSettingsGeneralSettings = 2131296894;
    public static final int tvSettingsHelp = 2131296896;
    public static final int tvSettingsLogout = 2131296763;
    public static final int tvSettingsMyAccount = 2131296760;
    public static final int tvSettingsNotifications = 2131296762;
    public static final int tvSettingsPrivacy = 2131296761;
    public static final int tvSettingsShareSettings = 2131296895;
    /**
     * tv_actionBarAppName (2131296297) and tv_actionBarLabel (298) follow mv_actionBarMarquee
     * (296). That keeps the three action bar ids adjacent.
     */
    public static final int tv_actionBarAppName = 2131296297;
    public static final int tv_actionBarLabel = 2131296298;
    public static final int tv_address = 2131296611;
    public static final int tv_advancedOptions = 2131296498;
    public static final int tv_appCategory = 2131296405;
    public static final int tv_appCategoryLabel = 2131296404;
    public static final int tv_appDescription = 2131296401;
    public static final int tv_appIdDebugLabel = 2131296607;
    public static final int tv_appLocation = 2131296614;
    public static final int tv_appName = 2131296399;
    public static final int tv_appNameLabel = 2131296398;
    public static final int tv_appNotifications = 2131296617;
    public static final int tv_appPinNumber = 2131296423;
    public static final int tv_appPinNumberLabel = 2131296422;
    public static final int tv_appPrivacy = 2131296421;
    public static final int tv_appPrivacyLabel = 2131296420;
    public static final int tv_appSubCategory = 2131296408;
    public static final int tv_appSubCategoryLabel = 2131296407;
    public static final int tv_appThemeLabel = 2131296416;
    public static final int tv_appThemeName = 2131296417;
    public static final int tv_appType = 2131296616;
    public static final int tv_contactName = 2131296625;
    public static final int tv_editCategory = 2131296403;
    public static final int tv_editIcon = 2131296412;
    public static final int tv_editName = 2131296397;
    public static final int tv_editPrivacy = 2131296419;
    public static final int tv_editTheme = 2131296415;
    public static final int tv_featuredShoutLabel = 2131296447;
    public static final int tv_forgotPassword = 2131296813;
    public static final int tv_hotDealsLabel = 2131296457;
    public static final int tv_includeEmail = 2131296628;
    public static final int tv_includeText = 2131296629;
    public static final int tv_likeCount = 2131296668;
    public static final int tv_loginAsGuest = 2131296811;
    public static final int tv_message = 2131296662;
    public static final int tv_name = 2131296604;
    /**
     * tv_netzURL (2131296848) is declared after tv_netzPhoneNumber (849) but has the smaller
     * value.
     */
    public static final int tv_netzPhoneNumber = 2131296849;
    public static final int tv_netzURL = 2131296848;
    public static final int tv_recipientsLabel = 2131296755;
    public static final int tv_replyCount = 2131296671;
    public static final int tv_rssDesc = 2131296651;
    public static final int tv_rssPubDate = 2131296654;
    public static final int tv_rssTitle = 2131296650;
    public static final int tv_sectionDescription = 2131296621;
    public static final int tv_sectionName = 2131296620;
    public static final int tv_seeAll = 2131296619;
    public static final int tv_selectAll = 2131296627;
    public static final int tv_sendToLabel = 2131296508;
    public static final int tv_sendToRecepients = 2131296510;
    public static final int tv_shoutMediaLabel = 2131296450;
    public static final int tv_shoutPopupTitle = 2131296493;
    public static final int tv_shoutPostingInfo = 2131296661;
    public static final int tv_shoutTitleCount = 2131296442;
    public static final int tv_signUp = 2131296817;
    public static final int tv_skip = 2131296600;
    public static final int tv_terms = 2131296818;
    public static final int tv_textItem = 2131296676;
    public static final int tv_title = 2131296425;
    public static final int tv_unselectAll = 2131296630;
    public static final int tv_urlLabel = 2131296872;
    public static final int tv_userName = 2131296656;
    public static final int tv_versionLabel = 2131296764;
    /**
     * twitterCheck is 2131296800 and youtubeCheck is 2131296801. The youtubeCredsLabel (802) and
     * youtubeCredentialsInputContainer (803) ids follow on from them.
     */
    public static final int twitterCheck = 2131296800;
    public static final int undo = 2131296557;
    public static final int undoButton = 2131296527;
    public static final int uploadMessageButton = 2131296689;
    public static final int url = 2131296562;
    public static final int urlInput = 2131296312;
    public static final int userImage = 2131296573;
    public static final int userName = 2131296574;
    public static final int userProfilePic_navBar = 2131296861;
    public static final int userProfilePictureLayout_navBar = 2131296860;
    public static final int vendorClaimed = 2131296558;
    public static final int videoList = 2131296882;
    public static final int videoPlayer = 2131296804;
    public static final int view1 = 2131296754;
    /**
     * viewCount (2131296581) and viewsCount (2131296639) differ by one letter but are unrelated
     * values. The same applies to likesCount (580) and tv_likeCount (668).
     */
    public static final int viewCount = 2131296581;
    public static final int viewsCount = 2131296639;
    public static final int vp_pager = 2131296594;
    public static final int vp_signInPages = 2131296825;
    public static final int webview = 2131296286;
    public static final int white = 2131296548;
    public static final int why = 2131296338;
    public static final int worldFeedHeader = 2131296867;
    public static final int worldGrid = 2131296868;
    public static final int worldTabGroup = 2131296876;
    public static final int worldVisible = 2131296489;
    /**
     * This long name is still just an int constant with the value 2131296288. It sits between
     * scrollview (287) and homeAllButton (289).
     */
    public static final int world_feed_2_column_adapter_position_tag_key = 2131296288;
    public static final int wrap_content = 2131296269;
    public static final int x = 2131296767;
    public static final int y = 2131296799;
    public static final int yellow = 2131296543;
    public static final int youtubeCheck = 2131296801;
    public static final int youtubeCredentialsInputContainer = 2131296803;
    public static final int youtubeCredsLabel = 2131296802;
    /**
     * youtubeView (2131296884) ends a run that starts with youtube_tutorial_layout (881) and
     * continues through videoList (882) and playerLayout (883). colorLayer (885) comes right after
     * it.
     */
    public static final int youtubeView = 2131296884;
    public static final int youtube_tutorial_layout = 2131296881;
}
