/*
 * Collects a doctor's basic profile (name, gender, birthday, hospital, laboratory, title and ID
 * card number) in a scrolling form and hands the result to a Callback. All values gather in one
 * lazily created DoctorInfo. fillFields copies an existing Doctor into it and into the widgets.
 * The pickers, the setSelect methods and the ID-card watcher update it as the user edits.
 * Hospital, laboratory and title choices are handed to the host through the Callback, while gender
 * and birthday use a dialog and popup owned here. submit validates in a fixed order and calls
 * onSubmit only when every check passes.
 */
package com.cysaria.health.doctor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.Hospital;
import com.cysaria.health.common.entity.TimeInfo;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.common.widget.pickerview.area.Area;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.widget.popupwindow.BirthdayPickerPopup;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inflates its layout into itself, so the ScrollView's single child is the form from
 * widget_base_user_info.
 */
public class BaseUserInfoView extends ScrollView implements View.OnClickListener {

    private Context context;
    private Activity activity;

    private EditText nameEditText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView hospitalText;
    private TextView laboratoryText;
    private TextView positionalTitleText;
    private EditText identityCardEditText;
    private Button nextStepButton;

    private DoctorInfo doctorInfo;
    /**
     * Read from the first styleable attribute; values other than 0 or 1 leave the button at
     * whatever visibility the layout gives it.
     */
    private int mode = 0; // 0 显示下一步按钮, 1 隐藏下一步按钮
    /**
     * Last birthday chosen in the popup or parsed from the ID card; it reaches doctorInfo only
     * through updateBirthday's check or the watcher.
     */
    private TimeInfo selectedBirthday;
    /**
     * Captured once in init, so "today" for the birthday check is the day the view was built, not
     * the day the picker is used.
     */
    private TimeInfo currentTime;
    /**
     * Gender has no empty state in DoctorInfo, so this flag records whether a value was actually
     * chosen or loaded; validateGender rejects the form while it is false.
     */
    private boolean genderSelected;

    // 选择器
    private BirthdayPickerPopup birthdayPicker;
    private DualButtonDialog genderDialog;

    private Callback callback;

    public BaseUserInfoView(Context context) {
        this(context, null);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attrs is null when the view is built from code, in which case mode stays 0 and the
        // button shows.
        if (attrs != null && getContext() != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BaseUserInfoView);
            if (array != null) {
                mode = array.getInt(0, 0);
                array.recycle();
            }
        }
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Must run before findViews, since the child views only exist once the layout is inflated
        // into this view.
        LayoutInflater.from(this.context).inflate(R.layout.widget_base_user_info, this);

        findViews();
        updateButtonVisibility();
        setListeners();

        getCurrentTime();

    }

    private void findViews() {

        nameEditText = (EditText) findViewById(R.id.et_name);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        laboratoryText = (TextView) findViewById(R.id.tv_laboratory);
        positionalTitleText = (TextView) findViewById(R.id.tv_positional_title);
        identityCardEditText = (EditText) findViewById(R.id.et_identity_card);
        nextStepButton = (Button) findViewById(R.id.btn_next_step);

    }

    private void updateButtonVisibility() {
        switch (mode) {
            case 0:
                nextStepButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                nextStepButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void setListeners() {

        birthdayText.setOnClickListener(this);
        hospitalText.setOnClickListener(this);
        laboratoryText.setOnClickListener(this);
        positionalTitleText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        identityCardEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s and trims it, so leading or trailing spaces do not
                // fail the pattern.
                String idCard = identityCardEditText.getText().toString().trim();
                boolean valid = true;
                if (TextUtils.isEmpty(idCard)) {
                    valid = false;
                } else {
                    // Accepts either an 18-character number or a 15-digit number. The 18-character
                    // form has six digits not starting with 0, a year starting 18, 19, 2 or 3,
                    // month 01–12, a day, three digits and a final digit or X/x. The 15-digit form
                    // has a two-digit year. The same pattern is repeated in validateIdentityCard.
                    String regex1 = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
                    Pattern p = Pattern.compile(regex1);
                    Matcher m = p.matcher(idCard);
                    valid = m.matches();
                }
                // 自动填充出生日期 (号码完整匹配且长度超过 15 位时)
                if (!TextUtils.isEmpty(idCard) && valid && idCard.length() > 15) {
                    // Characters 6 to 13 hold the birth date as yyyyMMdd; for example, an ID whose
                    // positions 7–14 read 19800512 gives year 1980, month 5, day 12.
                    String birthday = idCard.substring(6, 14);

                    int year = Integer.valueOf(birthday.substring(0, 4));
                    int month = Integer.valueOf(birthday.substring(4, 6));
                    int day = Integer.valueOf(birthday.substring(6, 8));

                    // This skips updateBirthday, so a date parsed from the ID is stored without
                    // the not-in-the-future check.
                    selectedBirthday = new TimeInfo(year, month, day);
                    getDoctorInfo().setBirthdayTime(selectedBirthday);
                    refreshBirthdayText();
                }
            }
        });

    }

    private void getCurrentTime() {
        currentTime = DateFormatter.now();
    }

    /**
     * Lazily creates the shared DoctorInfo so every setter path can write into it; code that reads
     * the doctorInfo field directly relies on this having run first.
     */
    private DoctorInfo getDoctorInfo() {
        if (doctorInfo == null) {
            doctorInfo = new DoctorInfo();
        }
        return doctorInfo;
    }

    /**
     * Unlike loadCurrentDoctor, marks gender as chosen, so validateGender passes without the user
     * opening the gender dialog.
     */
    public void fillFromDoctor(Doctor doctor, boolean isEditMode) {
        genderSelected = true;
        fillFields(doctor, isEditMode);
    }

    /**
     * Fills from the doctor held by App; genderSelected is left as it was, so submit still needs a
     * pick from the gender dialog unless one was already made.
     */
    public void loadCurrentDoctor(boolean isEditMode) {
        Doctor doctor = App.getInstance().getDoctor();
        fillFields(doctor, isEditMode);
    }

    /**
     * Copies the doctor into doctorInfo first and then pushes doctorInfo into the widgets, so the
     * displayed values come from doctorInfo; isEditMode enables or disables the editable fields.
     */
    private void fillFields(Doctor doctor, boolean isEditMode) {
        getDoctorInfo().setName(doctor.getRealName());
        getDoctorInfo().setIdentityCard(doctor.getIdentityCard());
        getDoctorInfo().setGender(doctor.getGender());
        Date birthday = doctor.getBirthday();
        if (birthday != null) {
            getDoctorInfo().setBirthdayTime(DateFormatter.toTimeInfo(birthday));
        }

        District district = doctor.getDistrict();
        // A missing district is replaced with three empty Areas so the Hospital built below always
        // has one, and validateHospital passes after any fill.
        if (district == null) {
            district = new District(new Area(), new Area(), new Area());
        }
        getDoctorInfo().setHospital(new Hospital(doctor.getHospitalName(), district));
        getDoctorInfo().setLaboratory(doctor.getLaboratory());
        getDoctorInfo().setPositionalTitle(doctor.getPost());
        getDoctorInfo().setEmail(doctor.getEmail());
        getDoctorInfo().setIntroduce(doctor.getDescription());

        nameEditText.setEnabled(isEditMode);
        identityCardEditText.setEnabled(isEditMode);
        hospitalText.setEnabled(isEditMode);
        positionalTitleText.setEnabled(isEditMode);
        genderText.setEnabled(isEditMode);
        birthdayText.setEnabled(isEditMode);

        // Setting the ID text fires the watcher, which may replace the birthday with the one
        // encoded in the number before refreshBirthdayText runs.
        nameEditText.setText(getDoctorInfo().getName());
        identityCardEditText.setText(getDoctorInfo().getIdentityCard());
        // true is shown as man and false as woman, matching the gender dialog's first and second
        // buttons.
        genderText.setText(getDoctorInfo().getGender() ? getResources().getString(R.string.gender_man) : getResources()
                .getString(R.string.gender_woman));
        refreshBirthdayText();
        hospitalText.setText(getDoctorInfo().getHospital().getName());
        // The laboratory field's enabled state changes only when a laboratory exists; otherwise it
        // keeps its previous state.
        if (getDoctorInfo().getLaboratory() != null) {
            laboratoryText.setEnabled(isEditMode);
            laboratoryText.setText(getDoctorInfo().getLaboratory().getName());
        }
        positionalTitleText.setText(getDoctorInfo().getPositionalTitle());
    }

    /**
     * Called by the host after handling onHospitalClick; the given hospital becomes the one
     * checked at submit.
     */
    public void setSelectHospital(Hospital hospital) {
        getDoctorInfo().setHospital(hospital);
        hospitalText.setText(hospital.getName());
    }

    public void setSelectLaboratory(Laboratory laboratory) {
        getDoctorInfo().setLaboratory(laboratory);
        laboratoryText.setText(laboratory.getName());
    }

    public void setSelectPositionalTitle(String postional) {
        getDoctorInfo().setPositionalTitle(postional);
        positionalTitleText.setText(postional);
    }

    /**
     * The popup is built once from the hosting Activity captured in init and reused; a null pick
     * from it is ignored.
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new BirthdayPickerPopup(activity);
            birthdayPicker.setItemPickerListener(new Processor() {

                @Override
                public void handleObject(Object object) {
                    selectedBirthday = (TimeInfo) object;
                    if (selectedBirthday != null) {
                        updateBirthday();
                    }
                }
            });
        }
        birthdayPicker.showAt(birthdayText);
    }

    /**
     * Built once and reused; the first button stores gender true (man) and the second false
     * (woman), each also setting genderSelected.
     */
    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new DualButtonDialog(getContext(), context.getString(R.string.gender_man), context.getString(R.string.gender_woman), true);
            genderDialog.setListener(new DualButtonDialog.ButtonListener() {

                @Override
                public void onSecondClick() {
                    genderSelected = true;
                    genderText.setText(context.getString(R.string.gender_woman));
                    getDoctorInfo().setGender(false);
                }

                @Override
                public void onFirstClick() {
                    genderSelected = true;
                    genderText.setText(context.getString(R.string.gender_man));
                    getDoctorInfo().setGender(true);
                }
            });
        }
        genderDialog.show();
    }

    /**
     * Accepts only dates on or before currentTime, comparing year, then month, then day. For
     * instance, with today at June 10 of year Y, June 10 of Y is stored. June 11 of Y gets the
     * out-of-range toast and leaves doctorInfo unchanged.
     */
    private void updateBirthday() {
        int selectedYear = selectedBirthday.getYear();
        int selectedMonth = selectedBirthday.getMonth();
        int selectedDay = selectedBirthday.getDay();
        int currentYear = currentTime.getYear();
        if (currentTime.getYear() > selectedYear) {
            getDoctorInfo().setBirthdayTime(selectedBirthday);
            refreshBirthdayText();
        } else if (currentYear == selectedYear) {
            int currentMonth = currentTime.getMonth();
            if (currentMonth > selectedMonth) {
                getDoctorInfo().setBirthdayTime(selectedBirthday);
                refreshBirthdayText();
            } else if (currentMonth == selectedMonth) {
                int currentDay = currentTime.getDay();
                if (currentDay >= selectedDay) {
                    getDoctorInfo().setBirthdayTime(selectedBirthday);
                    refreshBirthdayText();
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.time_out_notify));
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.time_out_notify));
            }
        } else {
            ToastUtils.showToast(context, context.getString(R.string.time_out_notify));
        }
    }

    /**
     * Formats as year-month-day with month and day padded to two digits, so 1980, 5, 7 becomes
     * "1980-05-07"; with no birthday set, the text is left as it is.
     */
    private void refreshBirthdayText() {
        TimeInfo timeInfo = getDoctorInfo().getBirthdayTime();
        if (timeInfo != null) {
            int month = timeInfo.getMonth();
            int day = timeInfo.getDay();
            StringBuilder birthday = new StringBuilder();
            birthday.append(timeInfo.getYear());
            birthday.append("-");
            birthday.append(month < 10 ? ("0" + month) : month);
            birthday.append("-");
            birthday.append(day < 10 ? ("0" + day) : day);
            birthdayText.setText(birthday.toString());
        }
    }

    /**
     * Each check shows its own toast, and && stops at the first failure, so the user sees one
     * message per attempt; the name and ID-card checks also write the trimmed values into
     * doctorInfo.
     */
    public void submit() {
        String name = nameEditText.getText().toString().trim();
        String identityCard = identityCardEditText.getText().toString().trim();
        boolean success;
        success = validateName(name)
                && validateIdentityCard(identityCard)
                && validateHospital()
                && validateLaboratory()
                && validatePositionalTitle()
                && validateGender()
                && validateBirthday();
        if (success) {
            // callback must be set before submit is called; the host may call submit directly when
            // mode hides the button.
            callback.onSubmit(doctorInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until setCallback has been called; after that, onFieldClick is
        // reported first and then the clicked field is handled.
        if (callback != null) {
            callback.onFieldClick();
            switch (view.getId()) {
                case R.id.tv_birthday:
                    showBirthdayPicker();
                    break;

                case R.id.tv_hospital:
                    callback.onHospitalClick();
                    break;

                case R.id.tv_laboratory:
                    callback.onLaboratoryClick();
                    break;

                case R.id.tv_positional_title:
                    callback.onPositionalTitleClick();
                    break;

                case R.id.tv_gender:
                    showGenderDialog();
                    break;

                case R.id.btn_next_step:
                    submit();
                    break;

                default:
                    break;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean validateName(String name) {
        boolean valid = true;
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, context.getString(R.string.name_cannot_be_empty));
            valid = false;
        } else {
            getDoctorInfo().setName(name);
        }
        return valid;
    }

    private boolean validateHospital() {
        boolean valid = true;
        if (getDoctorInfo().getHospital() == null) {
            ToastUtils.showToast(context, context.getString(R.string.hospital_cannot_be_empty));
            valid = false;
        }
        return valid;
    }

    private boolean validateBirthday() {
        boolean valid = true;
        if (getDoctorInfo().getBirthdayTime() == null) {
            ToastUtils.showToast(context, context.getString(R.string.birthday_cannot_be_empty));
            valid = false;
        }
        return valid;
    }

    private boolean validateLaboratory() {
        boolean valid = true;
        if (getDoctorInfo().getLaboratory() == null) {
            ToastUtils.showToast(context, context.getString(R.string.laboratory_cannot_be_empty));
            valid = false;
        }
        return valid;
    }

    private boolean validatePositionalTitle() {
        boolean valid = true;
        if (TextUtils.isEmpty(getDoctorInfo().getPositionalTitle())) {
            ToastUtils.showToast(context, context.getString(R.string.positional_title_cannot_be_empty));
            valid = false;
        }
        return valid;
    }

    /**
     * Unlike the watcher, this shows a toast for an empty or non-matching number and stores the
     * number only when it matches.
     */
    private boolean validateIdentityCard(String idCard) {

        boolean valid = false;
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast(context, context.getString(R.string.identity_card_cannot_be_empty));
        } else {
            String regex1 = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
            Pattern p = Pattern.compile(regex1);
            Matcher m = p.matcher(idCard);
            boolean match = m.matches();
            if (!match) {
                ToastUtils.showToast(context, context.getString(R.string.identity_card_format_error));
            } else {
                valid = true;
                doctorInfo.setIdentityCard(idCard);
            }
        }
        return valid;
    }

    private boolean validateGender() {
        boolean valid = genderSelected;
        if (!genderSelected) {
            ToastUtils.showToast(context, context.getString(R.string.gender_cannot_be_empty));
        }
        return valid;
    }

    /**
     * Implemented by the host. The click methods let it open its own pickers and pass the result
     * back through the setSelect methods, and onSubmit receives the validated DoctorInfo.
     */
    public interface Callback {

        void onSubmit(DoctorInfo doctorInfo);

        void onHospitalClick();

        void onLaboratoryClick();

        void onPositionalTitleClick();

        void onFieldClick();
    }

}
