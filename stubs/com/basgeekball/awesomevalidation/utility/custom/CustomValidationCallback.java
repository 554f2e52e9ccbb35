// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

public interface CustomValidationCallback {
    /** Shows that the holder's view failed its rule. */
    void execute(ValidationHolder validationHolder);
}
