package si.bratalix.tronpos.license;

/**
 * A version "major.minor.micro" (licence version, app version, update version). Missing or
 * non-numeric parts count as 0.
 */
public class Version {
    private final int[] parts = new int[3];

    public Version(String version) {
        String[] split = version == null ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < parts.length && i < split.length; i++) {
            try {
                parts[i] = Integer.parseInt(split[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public int getMajor() {
        return parts[0];
    }

    public int getMinor() {
        return parts[1];
    }

    public int getMicro() {
        return parts[2];
    }
}
