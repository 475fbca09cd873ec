/** Stand-in for the host program's manufacturer attachments: attachments/MANUFACTURER/FILE in the data folder. */
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CHSC_MANUFACTURER_ATTACHMENTS {
    String strManufacturerID;
    String strFileName;
    String strDescription;
    byte[] bytes;

    public CHSC_MANUFACTURER_ATTACHMENTS(UserContext context, CHSC_MANUFACTURERS mfg) {
        this(mfg.getManufacturerID());
    }

    CHSC_MANUFACTURER_ATTACHMENTS(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }

    public static CHSC_MANUFACTURER_ATTACHMENTS getAttachment(UserContext context, String strManufacturerID, String strFileName) throws IOException {
        Path file = context.getAnyConnection().resolve("attachments").resolve(strManufacturerID).resolve(strFileName);
        if (!Files.exists(file)) {
            return null;
        }
        CHSC_MANUFACTURER_ATTACHMENTS att = new CHSC_MANUFACTURER_ATTACHMENTS(strManufacturerID);
        att.setFileName(strFileName);
        att.setAttachment(Files.readAllBytes(file));
        return att;
    }

    public byte[] getAttachment(UserContext context) {
        return bytes;
    }

    public void setFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setAttachment(byte[] bytes) {
        this.bytes = bytes;
    }

    public void save(Path conn) throws IOException {
        Path folder = Files.createDirectories(conn.resolve("attachments").resolve(strManufacturerID));
        Files.write(folder.resolve(strFileName), bytes);
    }
}
