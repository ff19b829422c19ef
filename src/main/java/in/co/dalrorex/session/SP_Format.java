package in.co.dalrorex.session;

/**
 * One entry of the map filter lists stored by SP_Map_Site: a site or a status, with value 1 when
 * it is shown and 0 when it is hidden.
 */
public class SP_Format {

    private int id;
    private int position;
    private String name;
    private int value;
    private boolean selected;

    public SP_Format(int id, int position, String name, int value, boolean selected) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "SP_Format{" +
                "id=" + id +
                ", position=" + position +
                ", name='" + name + '\'' +
                ", value=" + value +
                ", selected=" + selected +
                '}';
    }
}
