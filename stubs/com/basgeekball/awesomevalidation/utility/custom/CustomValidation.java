// Stand-in for the AwesomeValidation library, which no registry here serves: see README.md.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

public interface CustomValidation {
    /** True when the holder's view passes the rule. */
    boolean compare(ValidationHolder validationHolder);
}
