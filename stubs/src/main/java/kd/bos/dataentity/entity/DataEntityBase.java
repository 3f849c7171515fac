// Stand-in for the host platform's data entity base: an entity knows its primary key.
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {

    public abstract Object getPkValue();
}
