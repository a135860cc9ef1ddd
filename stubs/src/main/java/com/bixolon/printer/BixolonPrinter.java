// Stand-in for com.bixolon.printer.BixolonPrinter from Bixolon's printer SDK, which no registry
// serves: only its debug-log switch D, which ConnectivityService reads.
package com.bixolon.printer;

public class BixolonPrinter {
    public static final boolean D = false;
}
