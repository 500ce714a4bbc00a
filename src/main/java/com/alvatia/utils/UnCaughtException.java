/*
 * Uncaught-exception handler that builds a text crash report with a timestamp, headings and the
 * full stack trace. It logs the report, saves it through Constant.writeAFile, then ends the
 * process with status 1. Private StatFs helpers work out the free and total bytes of the data
 * partition as block count times block size.
 */
package com.alvatia.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    // Private Context
    private Context context;

    public UnCaughtException(Context context) {
        this.context = context;
    }

    /**
     * Returns the StatFs of the data directory.
     */
    private StatFs getStatFs() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return stat;
    }

    /**
     * Returns the available internal storage size in bytes.
     */
    private long getAvailableInternalMemorySize(StatFs stat) {
        // Both values are held as longs, so the product cannot overflow int: 1,000,000 blocks of
        // 4096 bytes is 4,096,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Returns the total internal storage size in bytes.
     */
    private long getTotalInternalMemorySize(StatFs stat) {
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        try {
            // Get Current Date
            StringBuilder totalInformations = new StringBuilder();
            Date currentDate = new Date();
            totalInformations.append("Error Report collected on : "
                    + currentDate.toString());
            totalInformations.append('\n');
            totalInformations.append('\n');

            totalInformations.append("Informations :");
            totalInformations.append('\n');
            totalInformations.append('\n');
            totalInformations.append('\n');

            // Stack Informations
            totalInformations.append("Stack:\n");
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            // Writes the trace, including any cause chain, into the StringWriter so it can be
            // added to the report as text.
            exception.printStackTrace(printWriter);
            String stacktrace = result.toString();
            totalInformations.append(stacktrace);
            printWriter.close();
            totalInformations.append('\n');
            totalInformations.append("**** End of current Report ***");

            Log.e(UnCaughtException.class.getName(), "Error while sendErrorMail"
                    + totalInformations);

            // Save data to an File
            Constant.writeAFile(totalInformations.toString());

        } catch (Throwable e) {
            // Any failure while building or saving the report is only logged, so control still
            // reaches System.exit below.
            Log.e(UnCaughtException.class.getName(),
                    "Error while sending error e-mail", e);
        }

        // The process exits here, after the report has been saved.
        System.exit(1);

    }

}
