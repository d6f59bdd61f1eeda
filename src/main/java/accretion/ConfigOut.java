/*
 * Writes a list of strings to a file, one element per line, replacing any earlier contents.
 */
package accretion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigOut {
    public void write(File outF, ArrayList<String> contents) {
        try {
            // Creates the file if it is absent; a failure here is only printed, and opening the
            // writer below is still attempted.
            outF.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        PrintWriter w = null;
        try {
            w = new PrintWriter(outF);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConfigOut.class.getName()).log(Level.SEVERE, null, ex);
        }
        // If the file cannot be opened, nothing is written and no error reaches the caller.
        if (w == null) {
            return;
        }
        
        for (int i = 0; i < contents.size(); i++) {
            w.println(contents.get(i));
        }
        
        w.close();
    }
}
