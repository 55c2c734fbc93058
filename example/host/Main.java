// The host example's console: each line is a command typed by the player, one of the player's
// other inputs (hold ITEM, use X Y Z, attack) or a number of ticks.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.core.BlockPos;

public final class Main {
    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        // One status line is printed before any input, so later lines can be read as changes from
        // the starting state.
        System.out.println(host.status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split("\\s+");
            try {
                // A number runs that many ticks in chunks of 20, with a status line after each
                // chunk. For 45, the chunks are 20, 20 and 5. A negative number runs nothing and
                // prints nothing, and a number too big for an int fails in parseInt.
                if (line.matches("-?\\d+")) {
                    int ticks = Integer.parseInt(line);
                    for (int done = 0; done < ticks; done += 20) {
                        host.tick(Math.min(20, ticks - done));
                        System.out.println(host.status());
                    }
                    continue;
                }
                // A line starting with "/" goes whole to the command dispatcher. Any other line is
                // chosen by its first word, with the rest as arguments, for example "use 0 63 0".
                List<String> told = switch (line.startsWith("/") ? "/" : words[0]) {
                    case "/" -> host.command(line);
                    case "hold" -> {
                        host.hold(words[1]);
                        yield List.of();
                    }
                    case "use" -> host.use(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                    case "attack" -> host.attack();
                    default -> throw new IllegalArgumentException("Not understood: " + line);
                };
                System.out.println("> " + line);
                told.forEach(reply -> System.out.println("  " + reply));
                System.out.println(host.status());
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("? Not understood: " + line);
            } catch (IllegalArgumentException e) {
                System.out.println("? " + e.getMessage());
            }
        }
        host.stop();
    }
}
