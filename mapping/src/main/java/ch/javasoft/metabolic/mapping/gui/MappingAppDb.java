package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.beans.PropertyChangeAdapter;
import ch.javasoft.metabolic.mapping.Database;

import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * One side of the mapping application, the reference or the user side: its
 * database, the tree of its elements, and the tables of its visible entities
 * in the data tab pane.
 */
public class MappingAppDb {

	/**
	 * The visibility of an entity, the value of an entity-visible event
	 */
	public static class EntityVisibility {
		/**
		 * The entity name
		 */
		public final String entityName;
		/**
		 * <tt>true</tt> if the entity is shown
		 */
		public final boolean visible;

		/**
		 * Creates the visibility of the given entity
		 */
		public EntityVisibility(String entityName, boolean visible) {
			this.entityName = entityName;
			this.visible = visible;
		}
	}

	/**
	 * The visibility of an attribute, the value of an attribute-visible event
	 */
	public static class AttributeVisibility {
		/**
		 * The entity name
		 */
		public final String entityName;
		/**
		 * The attribute name
		 */
		public final String attributeName;
		/**
		 * <tt>true</tt> if the attribute is shown
		 */
		public final boolean visible;

		/**
		 * Creates the visibility of the given attribute
		 */
		public AttributeVisibility(String entityName, String attributeName, boolean visible) {
			this.entityName = entityName;
			this.attributeName = attributeName;
			this.visible = visible;
		}
	}

	private static final String PROP_DATABASE = "database";
	private static final String PROP_ENTITY_VISIBLE = "entityVisible";
	private static final String PROP_ATTRIBUTE_VISIBLE = "attributeVisible";

	/**
	 * The application
	 */
	public final MappingApp app;
	/**
	 * The side, reference or user
	 */
	public final DatabaseId dbId;

	/**
	 * Listeners are kept per property name, so each add and remove pair below touches only one
	 * kind of event.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * The tables of the visible entities by entity name
	 */
	private final Map<String, MappingAppDbTable> tables = new HashMap<String, MappingAppDbTable>();
	private final DbElementsTreeTableModel elementsModel;
	private Database database;
	/**
	 * The data tab pane, one tab per visible entity, titled by the entity name
	 */
	JTabbedPane dataPane;

	/**
	 * Creates the given side of the given application, with no database
	 */
	public MappingAppDb(MappingApp app, DatabaseId dbId) {
		this.app = app;
		this.dbId = dbId;
		elementsModel = new DbElementsTreeTableModel(this);
	}

	/**
	 * Returns the database, or <tt>null</tt> if none is loaded
	 */
	public Database getDatabase() {
		return database;
	}

	/**
	 * Sets the database and tells the database-changed listeners
	 */
	public void setDatabase(Database database) {
		final Database old = this.database;
		this.database = database;
		// The tables are dropped before the listeners are told, so a database listener already
		// finds no table for the old entities.
		tables.clear();
		// PropertyChangeSupport fires nothing when old and new values are equal and non-null.
		// Setting the same database again therefore clears the tables without telling any
		// listener.
		changeSupport.firePropertyChange(PROP_DATABASE, old, database);
	}

	/**
	 * Returns the tree model of the entities and attributes, with their View,
	 * Export and Match flags
	 */
	public DbElementsTreeTableModel getDatabaseElementsTableModel() {
		return elementsModel;
	}

	/**
	 * Adds a listener told when the database changes
	 */
	public void addDatabaseChangedListener(PropertyChangeAdapter<Database> listener) {
		changeSupport.addPropertyChangeListener(PROP_DATABASE, listener);
	}

	/**
	 * Removes a listener added by
	 * {@link #addDatabaseChangedListener(PropertyChangeAdapter)}
	 */
	public void removeDatabaseChangedListener(PropertyChangeAdapter<Database> listener) {
		changeSupport.removePropertyChangeListener(PROP_DATABASE, listener);
	}

	/**
	 * Adds a listener told when an entity is shown or hidden
	 */
	public void addEntityVisibleChangedListener(PropertyChangeAdapter<EntityVisibility> listener) {
		changeSupport.addPropertyChangeListener(PROP_ENTITY_VISIBLE, listener);
	}

	/**
	 * Removes a listener added by
	 * {@link #addEntityVisibleChangedListener(PropertyChangeAdapter)}
	 */
	public void removeEntityVisibleChangedListener(PropertyChangeAdapter<EntityVisibility> listener) {
		changeSupport.removePropertyChangeListener(PROP_ENTITY_VISIBLE, listener);
	}

	/**
	 * Adds a listener told when an attribute is shown or hidden
	 */
	public void addAttributeVisibleChangedListener(PropertyChangeAdapter<AttributeVisibility> listener) {
		changeSupport.addPropertyChangeListener(PROP_ATTRIBUTE_VISIBLE, listener);
	}

	/**
	 * Removes a listener added by
	 * {@link #addAttributeVisibleChangedListener(PropertyChangeAdapter)}
	 */
	public void removeAttributeVisibleChangedListener(PropertyChangeAdapter<AttributeVisibility> listener) {
		changeSupport.removePropertyChangeListener(PROP_ATTRIBUTE_VISIBLE, listener);
	}

	/**
	 * Tells the entity-visible listeners that the given entity is shown or
	 * hidden; a hidden entity's table is dropped after that
	 */
	public void fireEntityVisibleChanged(String entityName, boolean visible) {
		// The old value is always null, so this event fires every time, even when the visibility
		// has not changed.
		changeSupport.firePropertyChange(PROP_ENTITY_VISIBLE, null, new EntityVisibility(entityName, visible));
		// The table is dropped only after the listeners have run, so while they run they can still
		// reach it through getTable.
		if (!visible) {
			tables.remove(entityName);
		}
	}

	/**
	 * Tells the attribute-visible listeners that the given attribute is shown
	 * or hidden
	 */
	public void fireAttributeVisibleChanged(String entityName, String attributeName, boolean visible) {
		// The old value is null here too, so this event always fires.
		changeSupport.firePropertyChange(PROP_ATTRIBUTE_VISIBLE, null, new AttributeVisibility(entityName, attributeName, visible));
	}

	/**
	 * Returns <tt>true</tt> if the given attribute is ticked View in the
	 * elements tree
	 */
	public boolean isAttributeVisible(String entityName, String attributeName) {
		return elementsModel.getValueAt(entityName, attributeName, DbElementsTreeTableModel.COL_VIEW);
	}

	/**
	 * Returns <tt>true</tt> if any entity is ticked View in the elements tree
	 */
	public boolean isAnyEntityVisible() {
		return elementsModel.isAnyEntityValueSet(DbElementsTreeTableModel.COL_VIEW);
	}

	/**
	 * Sets the data tab pane, which shows a tab per visible entity
	 */
	public void setDataPane(JTabbedPane dataPane) {
		this.dataPane = dataPane;
	}

	/**
	 * Returns the index of the given entity's tab, or -1 if it has none
	 */
	public int getTabIndex(String entityName) {
		// Tabs are titled by entity name, so the lookup is by title. The data pane must be set
		// before this is called.
		return dataPane.indexOfTab(entityName);
	}

	/**
	 * Returns the table of the given entity, or <tt>null</tt> if the entity
	 * is not shown
	 */
	public MappingAppDbTable getTable(String entityName) {
		return tables.get(entityName);
	}

	/**
	 * Returns the name of the entity of the selected tab, or <tt>null</tt> if
	 * no entity is shown
	 */
	public String getCurrentEntityName() {
		final int index = dataPane.getSelectedIndex();
		// JTabbedPane gives -1 as the selected index when it has no tabs.
		return index < 0 ? null : dataPane.getTitleAt(index);
	}

	/**
	 * Returns the table of the selected tab, or <tt>null</tt> if no entity is
	 * shown
	 */
	public MappingAppDbTable getCurrentTable() {
		final String entityName = getCurrentEntityName();
		return entityName == null ? null : getTable(entityName);
	}

	/**
	 * Creates the table model of the given entity, to be shown in its tab
	 */
	public MappingAppDbTable createTableModelForEntity(String entityName) {
		// A database must be loaded first. A second call for the same name replaces the map entry,
		// so getTable then returns the newer table.
		final MappingAppDbTable table = new MappingAppDbTable(this, database.getEntitySupport(entityName));
		tables.put(entityName, table);
		return table;
	}
}
