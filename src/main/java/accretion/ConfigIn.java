/*
 * Reads a text file into a list with one element per line, in file order.
 */
package accretion;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigIn {
    public ArrayList<String> read(File inF) {
        ArrayList<String> ret = new ArrayList<String>();
        Scanner in = null;
        try {
            in = new Scanner(inF);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConfigIn.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A missing file is logged above and yields an empty list rather than null.
        if (in == null) {
            return ret;
        }
        while (in.hasNextLine()) {
            ret.add(in.nextLine());
        }
        // Shrinks the list's capacity to its size before returning.
        ret.trimToSize();
        in.close();
        return ret;
    }
}
