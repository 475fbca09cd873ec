/**
 * Stand-in for the manufacturer's SFTP server: Apache MINA SSHD on 127.0.0.1 port 22 (the port the
 * code fixes), one user and password, serving a folder as its root. The host key is kept in
 * KEY_FILE, so one known_hosts line stays good across starts.
 * Start: SftpServer USER PASSWORD FOLDER KEY_FILE
 */
package example;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SftpServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        start(args[0], args[1], Paths.get(args[2]), Paths.get(args[3]));
        System.out.println("SFTP on 127.0.0.1:22 serving " + args[2]);
        Thread.currentThread().join();
    }

    public static SshServer start(String strUser, String strPassword, Path folder, Path keyFile) throws IOException {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(keyFile));
        sshd.setPasswordAuthenticator((u, p, s) -> strUser.equals(u) && strPassword.equals(p));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(folder.toAbsolutePath()));
        sshd.start();
        return sshd;
    }
}
