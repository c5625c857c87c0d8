// Stand-in for the Juliette host's string parameter value, which no registry serves.
package laser.juliette.agent.types;

import java.io.Serializable;

public class StringBean implements Serializable {
    private final String value;

    public StringBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
