/*
 * Builds and runs the optional date-range section of the shout composer. The section works either
 * as a hot deal or, when that is unavailable, as a scheduled time, depending on which feature the
 * static factory picks. The constructor finds the section's views in the activity, wires the icon
 * and the two date fields, and reattaches any picker dialogs the fragment manager restored. Each
 * DateTimePickerDialog writes its confirmed moment back through its _owner into three places: the
 * date text field, the fragment's shout request body and the icon's checked state. Clearing
 * through the icon undoes all three, and trackAnalytics later reads the dialogs' selections to
 * report what was set.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.misc.DateTime;
import com.lorvitro.PizzaFactory.widget_v3.ExpanderView;
import com.lorvitro.PizzaFactory.widget_v3.ISOCheckableImageView;

import java.util.Calendar;
import java.util.Date;

public class ShoutCreateHotDeal {

    BaseActivity _activity;
    CreateShoutFragment _fragment;
    Feature _hotDealsFeature;

    /**
     * True only when the section was built with the hot-deal feature (code 84); in scheduled-time
     * mode the request body's hot-deal flag is never touched.
     */
    boolean _canBeHotDeal = false;

    int _selectedColorRes;
    int _unselectedColorRes;

    ExpanderView _hotDealsLayout;
    RelativeLayout _hotDealsHeader;
    ISOCheckableImageView _hotDealsIcon;
    ImageView _hotDealsExpander;

    EditText _hotDealsDateStart;
    EditText _hotDealsDateEnd;

    /**
     * Cached pickers, created on first tap and kept so a reopened picker shows its last selection;
     * both are set to null when the section is cleared, so trackAnalytics then reports nothing for
     * them.
     */
    DateTimePickerDialog _startDateDialog;
    DateTimePickerDialog _endDateDialog;

    /**
     * Returns null, after hiding the section, when neither mode applies, so callers must check for
     * null. Hot-deal mode needs the acting app, the hot-deal feature, canBeHotDeal and a shout
     * that is not a reply, edit or check-in. Failing that, scheduled-time mode needs only the
     * acting app, its own feature and a shout that is not a reply or edit.
     */
    public static ShoutCreateHotDeal createHotDeal(CreateShoutFragment fragment, boolean canBeHotDeal) {

        // 84: hot deals feature, 83: scheduled time feature
        Feature hotDealFeature = AppConfigurations.getFeature(84);
        Feature scheduledTimeFeature = AppConfigurations.getFeature(83);

        AppSession.getSession();
        boolean isActingAppEnabled = (AppletInfo.isCurrentActingApp());

        if ((!isActingAppEnabled || hotDealFeature == null) || !canBeHotDeal || fragment.isReply() || fragment.isEditShout() || fragment.isCheckin()) {

            if (!isActingAppEnabled || scheduledTimeFeature == null || fragment.isReply() || fragment.isEditShout()) {

                fragment.getActivity().findViewById(R.id.hot_deals_layout).setVisibility(View.GONE);
                return null;
            } else {
                // For example, a new check-in with both features present lands here and gets the
                // scheduled-time section instead of a hot deal.
                return new ShoutCreateHotDeal(scheduledTimeFeature, fragment,
                        R.color.gray_strong, R.color.icon_yellow_offer);
            }
        }

        return new ShoutCreateHotDeal(hotDealFeature, fragment,
                R.color.gray_strong, R.color.icon_yellow_offer);
    }

    public ShoutCreateHotDeal(Feature feature, CreateShoutFragment fragment, int unselectedColorRes, int selectedColorRes) {

        _hotDealsFeature = feature;
        _fragment = fragment;
        _activity = _fragment.getBaseActivity();

        _unselectedColorRes = unselectedColorRes;
        _selectedColorRes = selectedColorRes;

        // The mode comes from the feature passed in, so a caller using this public constructor
        // directly chooses the mode through the feature code.
        _canBeHotDeal = (feature.getFeatureCode() == 84);

        _hotDealsLayout = (ExpanderView) _activity.findViewById(R.id.hot_deals_layout);
        _hotDealsHeader = (RelativeLayout) _activity.findViewById(R.id.hot_deals_header);
        _hotDealsIcon = (ISOCheckableImageView) _activity.findViewById(R.id.hot_deals_checkbox);
        _hotDealsExpander = (ImageView) _activity.findViewById(R.id.hot_deals_expander);
        _hotDealsDateStart = (EditText) _activity.findViewById(R.id.hot_deals_date_start);
        _hotDealsDateEnd = (EditText) _activity.findViewById(R.id.hot_deals_date_end);


        _hotDealsLayout.setupExpander(_hotDealsHeader, _hotDealsExpander, _unselectedColorRes);

        ImageProcessor.displayImage(_hotDealsFeature.getIconUrl(), _hotDealsIcon);

        // The icon starts tinted with the unselected colour; setSelectionColors supplies the
        // colours used once it is checked.
        _hotDealsIcon.setColorFilter(DynamicColor.getResourceColor(_unselectedColorRes), PorterDuff.Mode.MULTIPLY);
        _hotDealsIcon.setSelectionColors(_unselectedColorRes,_selectedColorRes);
        _hotDealsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping an unchecked icon does nothing, because the icon only becomes checked
                // when a date is confirmed in a picker. Tapping a checked icon asks before
                // clearing.
                if (_hotDealsIcon.isChecked()) {

                    String title = "";

                    if (_canBeHotDeal) {
                        title = "Hot Deal";
                    } else {
                        title = "Schedule Time";
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                    builder.setTitle("Clear " + title + "?");
                    builder.setMessage("Are you sure you want to clear the " + title + "?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _hotDealsIcon.setChecked(false);

                            // Dropping the cached pickers discards their remembered selection, so
                            // the next tap opens a fresh picker and trackAnalytics stops counting
                            // the old dates.
                            _startDateDialog = null;
                            _endDateDialog = null;
                            _hotDealsDateStart.setText("");
                            _hotDealsDateEnd.setText("");
                            _fragment.getShoutRequestBody().setStartDate(null);
                            _fragment.getShoutRequestBody().setEndDate(null);

                            if (_canBeHotDeal) {
                                _fragment.getShoutRequestBody().setHotdeal(false);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            }
        });

        ((TextView) _activity.findViewById(R.id.hot_deals_title)).setText(_hotDealsFeature.getLongName());

        AndroidUtil.setBackgroundCompat(_hotDealsDateStart, CreateShoutFragment.createBorderDrawable(_unselectedColorRes));
        AndroidUtil.setBackgroundCompat(_hotDealsDateEnd, CreateShoutFragment.createBorderDrawable(_unselectedColorRes));

        _hotDealsDateStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reusing the cached instance keeps its _selectedDate, so the picker reopens on
                // the previously confirmed date and time.
                DateTimePickerDialog dialog = _startDateDialog;

                if (dialog == null) {

                    Bundle args = new Bundle();
                    args.putInt(DateTimePickerDialog.FRAGMENT_TYPE, DateTimePickerDialog.START_DATE);

                    dialog = new DateTimePickerDialog();
                    dialog.setArguments(args);
                    // _owner is the only route for writing back; a picker without it ignores OK.
                    dialog._owner = ShoutCreateHotDeal.this;

                    _startDateDialog = dialog;
                }

                // This tag must match the one looked up at the end of the constructor, or a
                // restored picker would not be reattached.
                dialog.show(_activity.getSupportFragmentManager(), "startDate");

            }
        });

        _hotDealsDateEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimePickerDialog dialog = _endDateDialog;

                if (dialog == null) {

                    Bundle args = new Bundle();
                    args.putInt(DateTimePickerDialog.FRAGMENT_TYPE, DateTimePickerDialog.END_DATE);

                    dialog = new DateTimePickerDialog();
                    dialog.setArguments(args);
                    dialog._owner = ShoutCreateHotDeal.this;

                    _endDateDialog = dialog;
                }

                dialog.show(_activity.getSupportFragmentManager(), "endDate");
            }
        });

        // Pickers restored with a recreated activity write into this section.
        _startDateDialog = (DateTimePickerDialog) _activity.getSupportFragmentManager().findFragmentByTag("startDate");
        _endDateDialog = (DateTimePickerDialog) _activity.getSupportFragmentManager().findFragmentByTag("endDate");
        // _owner is a plain field outside any saved state, so a restored picker comes back without
        // it and is given this section again here; otherwise its OK would be ignored.
        if (_startDateDialog != null) _startDateDialog._owner = this;
        if (_endDateDialog != null) _endDateDialog._owner = this;
    }

    /**
     * Reports the start and end dates only for pickers that still exist and have a confirmed
     * selection, and reports the hot-deal event only in hot-deal mode with the icon checked.
     */
    public final void trackAnalytics() {
        if (_startDateDialog != null) {

            if (_startDateDialog.getSelectedDate() != null) {
                _fragment.Analytics.getTracker().getShoutEvents().trackStartDateSet();
            }

        }

        if (_endDateDialog != null) {

            if (_endDateDialog.getSelectedDate() != null) {
                _fragment.Analytics.getTracker().getShoutEvents().trackEndDateSet();
            }
        }

        if (_canBeHotDeal && _hotDealsIcon.isChecked()) {
            _fragment.Analytics.getTracker().getShoutEvents().trackHotDealSet();
        }
    }

    /**
     * One picker class serves both ends of the range; the FRAGMENT_TYPE argument decides which end
     * it fills, and without arguments it acts as a start-date picker.
     */
    public static class DateTimePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

        ShoutCreateHotDeal _owner;

        public static final int START_DATE = 0;
        public static final int END_DATE = 1;

        public static final String FRAGMENT_TYPE = "type";


        private DatePicker _datePicker;
        private TimePicker _timePicker;

        private int _type = START_DATE;

        /**
         * Null until OK is first pressed; after that, the same Calendar is updated in place on
         * each OK.
         */
        Calendar _selectedDate;

        /**
         * Returns a new Date built from the calendar, or null if nothing has been confirmed.
         */
        public final Date getSelectedDate() {
            return (_selectedDate == null) ? null : _selectedDate.getTime();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.widget_datetime_picker, null);

            _datePicker = (DatePicker) view.findViewById(R.id.dateTimePickerDate);
            _timePicker = (TimePicker) view.findViewById(R.id.dateTimePickerTime);

            Bundle args = getArguments();
            _type = (args != null) ? args.getInt(FRAGMENT_TYPE) : START_DATE;

            /*
            DatePicker.setMinDate is only available from API level 11.
             */
            if (Build.VERSION.SDK_INT >= 11) {
                // Limits the date picker to today onward; the time picker has no limit, so an
                // earlier time on today can still be chosen.
                long minDate = System.currentTimeMillis() - 1000;
                _datePicker.setMinDate(minDate);
            }

            // Seeds the widgets with the last confirmed value when this instance is shown again.
            if (_selectedDate != null) {
                _datePicker.updateDate(_selectedDate.get(Calendar.YEAR), _selectedDate.get(Calendar.MONTH), _selectedDate.get(Calendar.DAY_OF_MONTH));
                _timePicker.setCurrentHour(_selectedDate.get(Calendar.HOUR_OF_DAY));
                _timePicker.setCurrentMinute(_selectedDate.get(Calendar.MINUTE));
            }

            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.date_time_picker_title)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, this)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Cancel is wired with a null listener, so in practice only OK arrives here; a picker
            // with no owner ignores it.
            if (which == Dialog.BUTTON_POSITIVE && _owner != null) {

                if (_selectedDate == null) {
                    _selectedDate = Calendar.getInstance();
                }

                // Calendar.set with five fields leaves seconds and milliseconds unchanged, so they
                // stay as they were when Calendar.getInstance ran. DatePicker and Calendar both
                // count months from 0, so the month passes straight through; for example, March is
                // 2 in both.
                _selectedDate.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth(), _timePicker.getCurrentHour(), _timePicker.getCurrentMinute());

                if (_type == START_DATE) {

                    _owner._hotDealsDateStart.setText(DateTime.formatDisplay(_selectedDate.getTime()));
                    _owner._fragment.getShoutRequestBody().setStartDate(_selectedDate.getTime());

                    // Confirming either end checks the icon. So picking only an end date still
                    // marks the section as set and, in hot-deal mode, sets the request's hot-deal
                    // flag to true.
                    _owner._hotDealsIcon.setChecked(true);

                    if (_owner._canBeHotDeal) {
                        _owner._fragment.getShoutRequestBody().setHotdeal(_owner._hotDealsIcon.isChecked());
                    }

                } else {
                    _owner._hotDealsDateEnd.setText(DateTime.formatDisplay(_selectedDate.getTime()));
                    _owner._fragment.getShoutRequestBody().setEndDate(_selectedDate.getTime());

                    _owner._hotDealsIcon.setChecked(true);

                    if (_owner._canBeHotDeal) {
                        _owner._fragment.getShoutRequestBody().setHotdeal(_owner._hotDealsIcon.isChecked());
                    }
                }
            }
        }
    }
}
