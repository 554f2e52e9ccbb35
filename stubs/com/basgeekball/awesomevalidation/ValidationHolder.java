// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation;

import android.view.View;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import java.util.regex.Pattern;

/** One rule on one view: a regular expression, or a custom check with its callback and reset. */
public class ValidationHolder {
    private final View view;
    private final String errMsg;
    private final Pattern pattern;
    private final CustomValidation customValidation;
    private final CustomValidationCallback customValidationCallback;
    private final CustomErrorReset customErrorReset;

    ValidationHolder(View view, String errMsg, Pattern pattern, CustomValidation customValidation,
                     CustomValidationCallback customValidationCallback, CustomErrorReset customErrorReset) {
        this.view = view;
        this.errMsg = errMsg;
        this.pattern = pattern;
        this.customValidation = customValidation;
        this.customValidationCallback = customValidationCallback;
        this.customErrorReset = customErrorReset;
    }

    public View getView() {
        return view;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** Checks the rule, shows the error where it fails and clears it where it holds. */
    boolean validate() {
        if (pattern == null) {
            boolean valid = customValidation.compare(this);
            if (!valid) {
                customValidationCallback.execute(this);
            } else if (customErrorReset != null) {
                customErrorReset.reset(this);
            }
            return valid;
        }
        boolean valid = pattern.matcher(((TextView) view).getText()).matches();
        // BASIC style shows the message on the field itself.
        ((TextView) view).setError(valid ? null : errMsg);
        return valid;
    }
}
