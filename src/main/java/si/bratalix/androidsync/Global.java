/*
 * Shares one mutable static list of strings across the whole process.
 */
package si.bratalix.androidsync;

import java.util.ArrayList;

public class Global {
    public static ArrayList<String> SucceededTables = new ArrayList<String>();
}
