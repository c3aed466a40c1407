package ch.javasoft.beans;

/**
 * A {@link java.beans.PropertyChangeEvent} whose values are of a known type.
 * 
 * @param <T> the type of the property values
 */
public class PropertyChangeEvent<T> extends java.beans.PropertyChangeEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new event
	 * 
	 * @param source the bean that fired the event
	 * @param propertyName the name of the changed property
	 * @param oldValue the old value of the property
	 * @param newValue the new value of the property
	 */
	public PropertyChangeEvent(Object source, String propertyName, T oldValue, T newValue) {
		super(source, propertyName, oldValue, newValue);
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getNewValue() {
		// The only constructor takes T values, so this cast holds for every event built through
		// it.
		return (T) super.getNewValue();
	}
}
