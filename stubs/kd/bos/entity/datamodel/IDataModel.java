// Stand-in for the host's IDataModel: the values of an open form.
package kd.bos.entity.datamodel;

public interface IDataModel {
    Object getValue(String name);
}
