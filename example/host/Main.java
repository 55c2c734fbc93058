// The host example's console: each line is a command typed by the player or a number of ticks.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        System.out.println(host.status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("/")) {
                System.out.println("> " + line);
                host.command(line).forEach(reply -> System.out.println("  " + reply));
                System.out.println(host.status());
            } else {
                int ticks = Integer.parseInt(line);
                for (int done = 0; done < ticks; done += 20) {
                    host.tick(Math.min(20, ticks - done));
                    System.out.println(host.status());
                }
            }
        }
        host.stop();
    }
}
