package ch.javasoft.beans;

import java.beans.PropertyChangeListener;

/**
 * A {@link PropertyChangeListener} for a property of a known type: it hands
 * each event on as a typed {@link PropertyChangeEvent}.
 * 
 * @param <T> the type of the property values
 */
public abstract class PropertyChangeAdapter<T> implements PropertyChangeListener {

	private final Class<T> type;

	/**
	 * Creates a listener for a property of the given type
	 */
	public PropertyChangeAdapter(Class<T> type) {
		this.type = type;
	}

	/**
	 * Hands the event on to {@link #propertyChange(PropertyChangeEvent)}
	 */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		// type.cast throws ClassCastException if the old or new value is not a T. A null value
		// passes through as null.
		propertyChange(new PropertyChangeEvent<T>(evt.getSource(), evt.getPropertyName(),
				type.cast(evt.getOldValue()), type.cast(evt.getNewValue())));
	}

	/**
	 * Invoked when the property has changed
	 */
	public abstract void propertyChange(PropertyChangeEvent<T> evt);
}
