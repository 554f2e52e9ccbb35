// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation;

import android.view.View;
import android.widget.Spinner;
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
        CharSequence text = text();
        boolean valid = text != null && pattern.matcher(text).matches();
        // BASIC style shows the message on a text field; a spinner has no error of its own.
        if (view instanceof TextView) {
            ((TextView) view).setError(valid ? null : errMsg);
        }
        return valid;
    }

    /** A text field's text; for a spinner, its selected item's, or null with nothing selected. */
    private CharSequence text() {
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            return item == null ? null : item.toString();
        }
        return ((TextView) view).getText();
    }
}
