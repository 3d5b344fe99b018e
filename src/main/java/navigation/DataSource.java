package navigation;

/**
 * What a list shows: the criteria its model filters by (here an event serial).
 */
public class DataSource {

    private final String criteria;

    public DataSource(String criteria) {
        this.criteria = criteria;
    }

    public String getCriteria() {
        return criteria;
    }
}
