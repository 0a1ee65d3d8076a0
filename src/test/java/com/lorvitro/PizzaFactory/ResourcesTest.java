/*
 * Checks the app's compiled resources against what its code expects of them. The first test
 * inflates every layout in R.layout into a fresh FrameLayout and looks up the ids listed for it in
 * LOOKUPS. It checks that each view exists and, where a type is named, is an instance of that
 * type. The second test checks resources the code refers to by raw number. The third loads the
 * served configuration through LaunchActivity and checks that every string used as a colour key
 * names a colour of that configuration.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureIcon;
import com.lorvitro.PizzaFactory.widget_v3.ISOTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Per layout, ids its users look up (from the code), as id or id=CastType where the cast matters;
     * "." is the root, "@x" is android.R.id.x.
     */
    private static final String[] LOOKUPS = {
        "message_thread_activity messageInput @list mediaOptionsButton=CheckBox mediaOptionsContainer",
        "message_list_item_left removeButton message shout_age profile_icon", "t_list @list=ListView",
        "message_list_item_right removeButton message shout_age profile_icon", "t_list_header .=TextView",
        "activity_add_group_member @list progress_bar group_name_text done", "single_choice_list_item .=TextView",
        "fragment_audio_player seek_bar=SeekBar play_button=CheckBox", "group_member @text1 remove_member",
        "activity_block_list @list @empty progress_bar empty_message", "group_details @list addGroupMember",
        "activity_change_password input current_password new_password confirm_password change_button",
        "activity_change_profile_picture change_profile_picture_image change_profile_picture_root",
        "two_line_single_choice_list_item @text1 @text2", "create_group @list progress_bar group_name error done",
        "activity_forgot_password email_input password_input confirmPassword code_input send_code",
        "message_recipient_activity @list @message @progress @empty", "activity_terms terms_of_service",
        "my_account_activity state=AutoCompleteTextView gender=Spinner edit_email_2",
        "push_notification_settings_screen push_settings_friend_request=CheckBox push_settings_hifives=CheckBox",
        "layout_photo_edit brush_colors=RadioGroup brush_width=RadioGroup tool_picker=RadioGroup filter_options=RadioGroup",
        "layout_photo_edit paint_overlay=FingerPaintView crop_overlay=CropOverlayView photo_view photo_with_edits",
        "layout_settings_privacy privacy_private_checkbox=CheckBox privacy_block_list",
        "fragment_vendor_profile_details vendor_profile_details_call_layout vendor_profile_detail_map=ViewGroup",
        "activity_record_audio record_audio_checked_audio_record_button=CheckBox record_audio_audio_progress",
        "fragment_add_contacts contact_tab_group=RadioGroup want_to_invite already_member non_members members",
        "activity_navigation_base_v3 navigation_drawer=DrawerLayout master_fragment_content=ViewGroup",
        "activity_navigation_base_v3 content_view=ViewGroup navbar_top navbar_bottom shoutpopup_send",
        "activity_navigation_base_v3 navigation_content left_drawer right_drawer shout_popup",
        "view_notification_drawer_v3 notification_expandable_list=ExpandableListView notification_delete_all_button",
        "notification_count_button_v3 .=TextView", "activity_map map mapParent=MapLayoutWrapper",
        "activity_pin_v3 pin_entry seOk seCancel", "activity_tutorial_slide_show tutorialImage btnDone",
        "activity_shout_recipients recipientsButtonGroup=RadioGroup everyoneList friendsList groupsList",
        "list_item_shout_user_entry .=ISOCheckableLayout itemImage itemText",
        "activity_signin content page_indicator select_app viewpager=ViewPager",
        "activity_single_sign_on btn_close txt_url txt_phone_num", "frag_create_app_step_4 app_name next_button",
        "frag_create_app_step_3 state=AutoCompleteTextView inner_Linear_Layout=LinearLayout next_button",
        "fragment_create_app_review create_app_category_image_button=ISOImageView create_app_create_button",
        "frag_create_app_step_6 next_button splash_imgview banner_imgview app_icon_imgview",
        "feed_section_header header_text load_more_link expander", "incentive_prompt_v2 prompt_image prompt_cancel",
        "invite_header optionContainer opt_select_all clear_button send_button", "widget_v3_textitem txtText",
        "invite_contact_list_item contact_name contact_info_container=LinearLayout",
        "notification_list_item appicon title_text=ISOTextView icon_container=ISOView",
        "app_grid_view app_grid=NonScrollableGridView", "app_banner_layout app_sign_in_banner=ISOImageView",
        "app_list_item app_connection_button=ISOAppConnectionButton app_info_button=ISOFeatureButton",
        "app_list_item notification_badge=ISOFeatureIcon app_drawer_address app_name",
        "app_details_item app_details_icon=ISOImageView app_connection_button=ISOAppConnectionButton",
        "app_grid_cell app_connection_button=ISOAppConnectionButton notification_badge=ISOFeatureIcon",
        "widget_v3_shoutlistitem app_header app_connection_button=ISOAppConnectionButton shout_media=ISOImageView",
        "widget_v3_fragment_rssfeeds loading_spinner list_rss_feed=ListView", "dialog_listview_item .=TextView",
        "widget_v3_rss_feed_item txtRssFeedTitle btnOpenItem btnViewMore",
        "widget_v3_layout_webbrowser imageButtonNavBack urlLabel layoutWebView=WebView loading_spinner",
        "fragment_acting_app_switch confirm_action cancel_action message hide_confirmation_checkbox=CheckBox",
        "fragment_create_shout createshoutfragment_v3_sendtosection=ExpanderView hot_deals_layout=ExpanderView",
        "fragment_create_shout intGroupsLayout=ExpanderView feature_shout_image=ISOCheckableImageView contentView",
        "widget_datetime_picker dateTimePickerDate=DatePicker dateTimePickerTime=TimePicker",
        "feed_item_fragment feed_item_fragment_search feed_item_fragment_clear_search feed_pager=ViewPager",
        "feed_item_fragment_import_contacts feed_item_fragment_import_contacts",
        "fragment_nav_more iv_navigation_drawer_header_logo left_navigation_drawer=ExpandableListView",
        "fragment_my_groups frag_my_groups_search @list btn_frag_my_groups_add_new sl_frag_my_groups_progress",
        "fragment_my_profile_messages my_profile_message_list tv_msg_placeholder",
        "notifications_fragment notifications_fragment_listview=ExpandableListView notifications_deleteall",
        "settings_fragment settings_my_account settings_logout debug_layout=LinearLayout version_number",
        "action_bar_v2 action_bar_title icon_back_button=ISOFeatureIcon action_bar_marquee=ISOMarqueeView",
        "v3_navigation .=LinearLayout navigation_title_text navigation_list=ExpandableListView",
        "v3_navigation_list_item expand_indicator navListItem_name iconView=ISOFeatureIcon navListItem_notification",
        "listview_item_group_list btn_forward @text1 @text2", "v3_notification_count_text .=TextView",
        "signin signInEmail signInPassword signInButton signInGuest", "viewpager_tab text=TextView",
        "business_sign_up businessSignUpBusinessName businessSignUpConfirmPassword businessSignUpButton",
        "sign_up_type signUpTypeUser signUpTypeBusiness signInTerms", "simple_list_item_1 .=TextView",
        "action_create_user email first_name password confirm_password loginButton",
        "v3_list_item_google title_text_view url_text_view description_text_view",
        "v3_list_item_default_card_google title_text_view url_text_view description_text_view",
        "map_info_window map_info_window_directions_icon map_info_window_item_name_text_view",
        "v3_layout_feature_prompt button_close", "user_connection_list_row connection_name icon pending delete"
    };

    /**
     * Package prefixes tried in order by viewClass; the first package holding a class with the
     * simple name wins, so a same-named class in a later package is never reached.
     */
    private static final String[] PACKAGES = {"android.widget.", "android.webkit.", "android.view.",
        "android.support.v4.widget.", "android.support.v4.view.", "com.lorvitro.PizzaFactory.widget_v3.",
        "com.lorvitro.PizzaFactory.widget."};

    /**
     * Resolves a short type name from LOOKUPS by trying Class.forName on each prefix in PACKAGES.
     * For example, "ISOFeatureIcon" fails the first five prefixes and resolves in widget_v3. A
     * name found in no package throws an AssertionError at once, ending the test rather than
     * adding to the fault list.
     */
    private static Class<?> viewClass(String simpleName) {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + simpleName);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new AssertionError("no class " + simpleName);
    }

    /**
     * Gathers every fault before asserting, so a single run reports all broken lookups instead of
     * stopping at the first one.
     */
    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeLooksUp() throws Exception {
        // An activity supplies the themed context and layout inflater that every layout is
        // inflated with.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Resources res = activity.getResources();
        Map<String, List<String>> lookups = new HashMap<>();
        for (String line : LOOKUPS) {
            List<String> words = Arrays.asList(line.split(" "));
            // Groups the ids after each line's first word under that word, the layout name; a
            // layout spread over several lines, such as layout_photo_edit, ends up with all of its
            // ids in one list.
            lookups.computeIfAbsent(words.get(0), k -> new ArrayList<>()).addAll(words.subList(1, words.size()));
        }
        List<String> faults = new ArrayList<>();
        // Reflection over R.layout's static int fields yields each layout's name and its resource
        // id.
        for (Field layout : R.layout.class.getFields()) {
            // A fresh parent per layout, attached with attachToRoot true, so the layout's root
            // becomes child 0 and "." can refer to it.
            FrameLayout parent = new FrameLayout(activity);
            activity.getLayoutInflater().inflate(layout.getInt(null), parent, true);
            // Layouts with no entry get an empty list, so they are only checked to inflate without
            // throwing.
            for (String word : lookups.getOrDefault(layout.getName(), List.of())) {
                String[] idType = word.split("=");
                // The "@" prefix becomes "android:id/", so "@list" resolves android:id/list
                // through getIdentifier, while plain words resolve in the app's own package;
                // getIdentifier returns 0 for a name it does not know.
                View view = idType[0].equals(".") ? parent.getChildAt(0) : parent.findViewById(
                        res.getIdentifier(idType[0].replace("@", "android:id/"), "id", activity.getPackageName()));
                // A word fails when its view is missing, or when it names a type after "=" and the
                // view is not an instance of it; && binds before ||, so the type is only checked
                // for views that were found.
                if (view == null || idType.length > 1 && !viewClass(idType[1]).isInstance(view)) {
                    // The fault names the layout, the word and the view found or null, e.g.
                    // "t_list: @list=ListView is null".
                    faults.add(layout.getName() + ": " + word + " is " + view);
                }
            }
            // Removing each checked layout leaves in lookups only names with no R.layout field,
            // which the last assertion reports.
            lookups.remove(layout.getName());
        }
        // Comparing against an empty list puts every collected fault in the failure message.
        assertEquals(new ArrayList<String>(), faults);
        assertEquals("layouts in the table but not in R.layout", new HashMap<>(), lookups);
    }

    /** The numbers the code uses instead of names (res/values/public.xml). */
    @Test
    public void numericIdsResolveToWhatTheCodeMeans() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Resources res = activity.getResources();
        // FeaturePanActivity$TabInfo: tab.setCustomView(0x7f030001), then findViewById(0x7f09002b)
        View tab = activity.getLayoutInflater().inflate(0x7f030001, null);
        assertTrue(tab.findViewById(0x7f09002b) instanceof TextView);
        // ISOFeatureButton inflates 2130903187 (0x7f030093) into itself
        ISOFeatureButton button = new ISOFeatureButton(activity);
        // Only constructing the button must inflate its layout, so both child views are reachable
        // right after the constructor.
        assertTrue(button.findViewById(R.id.featureIcon) instanceof ISOFeatureIcon);
        assertTrue(button.findViewById(R.id.featureName) instanceof ISOTextView);
        // FeaturePanActivity gives its ViewPager id 0x7f0901a7; ChooseShoutRecipientsActivity's menu item 0x7f090278
        assertEquals("pager", res.getResourceEntryName(0x7f0901a7));
        // PopupMenu needs an anchor view, so the button serves as one; the menu is never shown,
        // only inflated so the item can be looked up by number.
        PopupMenu menu = new PopupMenu(activity, button);
        menu.inflate(R.menu.choose_shout_recipients);
        assertNotNull(menu.getMenu().findItem(0x7f090278));
        // ISOAppConnectionButton's state icons
        for (int id = 0x7f02001c; id <= 0x7f020022; id++) {
            assertNotNull(res.getDrawable(id, null));
        }
        // NotificationsModel formats the app name into the connect-request message
        assertTrue(String.format(res.getString(0x7f0700fc), "Pizza Corner").contains("Pizza Corner"));
        // Notification.getIconResId: one text per notification type
        for (int id = 0x7f0700ef; id <= 0x7f0700fa; id++) {
            assertTrue(res.getString(id).length() > 0);
        }
    }

    /** DynamicColor.getResourceColor reads a string (named colour or string by number) as a colour id. */
    @Test
    public void colourKeysNameColoursOfTheServedConfiguration() throws Exception {
        // Starting the server first points the app's root URLs at it, before LaunchActivity makes
        // any request.
        TestServer.get();
        // Setting the id to -1 means the wait below ends only after LaunchActivity has loaded a
        // configuration and stored a real id.
        AppConfigurations.CurrentApplicationId = -1;
        Resources res = Robolectric.setupActivity(LaunchActivity.class).getResources();
        TestServer.waitFor(() -> AppConfigurations.CurrentApplicationId != -1);
        List<String> unknown = new ArrayList<>();
        TypedValue value = new TypedValue();
        // References are resolved, and any colour resource whose final value is a string rather
        // than a colour counts as a key that must exist in the loaded configuration.
        for (Field color : R.color.class.getFields()) {
            res.getValue(color.getInt(null), value, true);
            if (value.type == TypedValue.TYPE_STRING && !AppConfigurations.hasColor(value.string.toString())) {
                unknown.add(color.getName());
            }
        }
        // Thirteen more string resources, given as offsets from 0x7f070000 (0x34 gives
        // 0x7f070034), are read by number as colour keys and must name configured colours.
        for (int id : new int[] {0x34, 0x35, 0x36, 0x38, 0x39, 0x3a, 0x3b, 0x3c, 0x3d, 0x3e, 0x40, 0x41, 0x44}) {
            if (!AppConfigurations.hasColor(res.getString(0x7f070000 + id))) {
                // A missing key is reported by its resource name rather than its number, so the
                // failure message is readable.
                unknown.add(res.getResourceEntryName(0x7f070000 + id));
            }
        }
        assertEquals(new ArrayList<String>(), unknown);
    }
}
