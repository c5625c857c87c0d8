// Stand-in for the Juliette host's Little-JIL step, which no registry serves.
package laser.lj;

public class Step {
    private final String name;
    private final boolean leaf;

    public Step(String name, boolean leaf) {
        this.name = name;
        this.leaf = leaf;
    }

    public String getName() {
        return name;
    }

    public boolean isLeaf() {
        return leaf;
    }
}
