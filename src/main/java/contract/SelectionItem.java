/*
 * A value object holding an immutable id and name and a mutable selected flag. Identity rests on
 * the name alone.
 */
package contract;

/**
 * One value that can be picked: its id and its name, which tells values apart.
 */
public class SelectionItem {

    private final String id;
    private final String name;
    /**
     * Not part of equals or hashCode, so flipping it leaves an item's place in a set unchanged.
     */
    private boolean selected;

    public SelectionItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object other) {
        // Ids are ignored: items with ids "1" and "2" and the name "Red" are equal, and a HashSet
        // keeps only the first of them.
        return other instanceof SelectionItem && name.equals(((SelectionItem) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
