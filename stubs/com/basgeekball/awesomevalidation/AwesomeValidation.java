// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Rules on a screen's fields, checked together by validate(). Only the BASIC style is here. */
public class AwesomeValidation {
    private final List<ValidationHolder> holders = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    /** The whole text of the field must match regex. The view must be an EditText. */
    public void addValidation(Activity activity, int viewId, String regex, int errMsgRes) {
        holders.add(new ValidationHolder((EditText) activity.findViewById(viewId), activity.getString(errMsgRes),
                Pattern.compile(regex), null, null, null));
    }

    /** The view passes when customValidation says so; else callback shows it, and reset clears it. */
    public void addValidation(Activity activity, int viewId, CustomValidation customValidation,
                              CustomValidationCallback callback, CustomErrorReset reset, int errMsgRes) {
        holders.add(new ValidationHolder(activity.findViewById(viewId), activity.getString(errMsgRes),
                null, customValidation, callback, reset));
    }

    /** Checks every rule, showing each failure; true only when all hold. */
    public boolean validate() {
        boolean valid = true;
        for (ValidationHolder holder : holders) {
            valid &= holder.validate();
        }
        return valid;
    }
}
