/*
 * Contract for components that accept added objects and remove an element without naming it.
 */
package cylara.ui;

public interface DNDComponentInterface {
    
    public void addElement (Object o);
    
    public void removeElement ();
}
