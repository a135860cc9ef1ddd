// Stand-in for com.datecs.fiscalprinter.FiscalPrinterException from Datecs' fiscal printer SDK,
// which no registry serves: the error a fiscal printer reports for a command it refuses.
package com.datecs.fiscalprinter;

import java.io.IOException;

public class FiscalPrinterException extends IOException {
    public FiscalPrinterException(String message) {
        super(message);
    }
}
