/*
 * Maps the type tag stored in each JSON element to a new, empty problem of the matching class,
 * which JsonStore.load then fills from that element.
 */
package com.security.scanner.model2;

import android.util.Log;

import com.security.scanner.contract.Problem;
import com.security.scanner.contract.ProblemFactory;

public class ProblemFactoryImpl implements ProblemFactory<Problem> {
    @Override
    public Problem create(String str) {
        switch (str) {
            case "app":
                return new AppProblem();
            case "usb":
                return new UsbProblem();
            case "unknownApp":
                return new UnknownAppProblem();
            // Any other tag is logged and yields null instead of a problem.
            default:
                Log.d("OptimizerAv-ProbFactory", "Unknown problem type " + str);
                return null;
        }
    }
}
