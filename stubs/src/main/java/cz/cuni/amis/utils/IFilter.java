// Stand-in for the platform's IFilter: accepts or rejects one object.
package cz.cuni.amis.utils;

public interface IFilter<T> {

    boolean isAccepted(T object);
}
