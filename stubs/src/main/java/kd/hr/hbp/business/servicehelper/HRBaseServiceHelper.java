// Stand-in for the host HR layer's service helper of one entity: reads and saves its rows in the Store.
// The queries return whole rows but queryOriginalOne, which holds just the named fields.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * This stub returns a bare DynamicObject with no entity type or properties, while the
     * platform's helper builds an empty object of the entityName's type.
     */
    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject();
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return Store.rows(entityName).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.matches(row)))
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject[] loadDynamicObjectArray(Object[] pks) {
        List<Object> ids = Arrays.asList(pks);
        return loadDynamicObjectArray(new QFilter("id", "in", ids).toArray());
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        DynamicObject[] rows = loadDynamicObjectArray(filters);
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject loadSingle(Object pk) {
        return loadDynamicObject(new QFilter("id", "=", pk).toArray());
    }

    public DynamicObject queryOne(Object pk) {
        return loadSingle(pk);
    }

    public DynamicObject queryOne(String fields, Object pk) {
        return loadSingle(pk);
    }

    /**
     * A flat object with just the named fields; a reference is given as its id.
     */
    public DynamicObject queryOriginalOne(String fields, Object pk) {
        DynamicObject row = loadSingle(pk);
        if (row == null) {
            return null;
        }
        DynamicObject flat = new DynamicObject();
        for (String field : fields.split(",")) {
            Object value = row.get(field.trim());
            flat.getValues().put(field.trim(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        }
        return flat;
    }

    public void update(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            Store.save(entityName, dataEntity);
        }
    }

    public void updateOne(DynamicObject dataEntity) {
        Store.save(entityName, dataEntity);
    }

    public void saveOne(DynamicObject dataEntity) {
        Store.save(entityName, dataEntity);
    }
}
