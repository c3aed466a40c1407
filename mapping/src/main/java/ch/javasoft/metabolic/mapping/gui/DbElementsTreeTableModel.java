/*
 * Builds a two-level tree of a database's entities and their attributes, and gives each node three
 * boolean flags shown as the View, Export and Match columns of a tree table. The tree and all
 * flags are rebuilt from scratch whenever the owning MappingAppDb reports a database change, so
 * flag state does not survive a change. Edits through setValueAt pass visibility changes on to
 * MappingAppDb and keep at most one Match flag set among an entity's attributes. The query helpers
 * find nodes by entity and attribute name and report which flags are set.
 */
package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.beans.PropertyChangeAdapter;
import ch.javasoft.beans.PropertyChangeEvent;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.gui.table.MatchColumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * A tree model to retrieve entities, their attributes and the selection state
 * (export and visible column)
 */
public class DbElementsTreeTableModel extends DefaultTreeModel implements TreeTableModel {

	/**
	 * The node column has no flag, so column i maps to COL_TYPES[i-1] and to index i-1 of each
	 * node's flag array; COL_MATCH, which is 3, uses index 2.
	 */
	private static final String[] COL_NAMES = new String[] { "Units/Fields",
			"View", "Export", "Match" };
	private static final Class<?>[] COL_TYPES = new Class<?>[] { Boolean.class,
			Boolean.class, Boolean.class };

	public static final int COL_NODE = 0;
	public static final int COL_VIEW = 1;
	public static final int COL_EXPORT = 2;
	public static final int COL_MATCH = 3;

	/**
	 * Flags per node, keyed by the node object. DefaultMutableTreeNode compares by identity, so a
	 * node from an earlier rebuild finds no entry.
	 */
	private final Map<Object, Boolean[]> selectedByNode = new HashMap<Object, Boolean[]>();
	private final MappingAppDb appDb;

	public DbElementsTreeTableModel(MappingAppDb appDb) {
		super(new DefaultMutableTreeNode("Units/Fields"), false);
		this.appDb = appDb;
		
		appDb.addDatabaseChangedListener(new PropertyChangeAdapter<Database>(Database.class) { 
			public void propertyChange(PropertyChangeEvent<Database> evt) {
				fireDatabaseChanged();
			}
		});
		// Builds the initial tree; later rebuilds come from the listener above.
		fireDatabaseChanged();
	}
	
	protected DefaultMutableTreeNode getRootInternal() {
		return (DefaultMutableTreeNode)super.getRoot();
	}
	@Override
	public TreeNode getRoot() {
		return getRootInternal();
	}

	/**
	 * Shares its monitor with getRowForNode, so a lookup cannot run while the map is being cleared
	 * and refilled. Without a database the root stays empty. The structure event on the root makes
	 * views reload the whole tree.
	 */
	private synchronized void fireDatabaseChanged() {
		this.selectedByNode.clear();
		getRootInternal().removeAllChildren();
		
		if (appDb.getDatabase() != null) {
			insertTableNodes(getRootInternal());
		}
		fireTreeStructureChanged(this, new Object[] { getRoot() }, null, null);
	}

	private void insertTableNodes(MutableTreeNode rootNode) {
		int index = 0;
		for (String tableName : appDb.getDatabase().supportedEntities()) {
			MutableTreeNode tblNode = new DefaultMutableTreeNode(tableName);
			rootNode.insert(tblNode, index++);
			// Entity rows start with all three flags off.
			createRowForNode(tblNode, false, false);
			insertFieldNodes(tableName, tblNode);
		}
	}

	private void insertFieldNodes(String tableName, MutableTreeNode tblNode) {
		EntitySupport<?> sup = appDb.getDatabase().getEntitySupport(tableName);
		int index = 0;
		for (AttrDesc<?> desc : sup.getAttributeDescriptorList()) {
			String fldName = desc.name();
			
			// For the user database, attributes whose name maps to a match column are skipped
			// here. The loop below appends every match column by its own column name, so each one
			// appears exactly once, after the database's attributes.
			MatchColumn matchCol = MatchColumn.getByExportName(fldName);
			if ( matchCol != null && appDb.dbId == DatabaseId.UserID) {
				continue;
			}
			
			MutableTreeNode fldNode = new DefaultMutableTreeNode(fldName);
			tblNode.insert(fldNode, index++);
			// Attribute rows start visible and exported but not matched.
			createRowForNode(fldNode, true, true);
		}
		if (appDb.dbId == DatabaseId.UserID) {
			for (MatchColumn mc : MatchColumn.values()) {
				MutableTreeNode fldNode = new DefaultMutableTreeNode(mc.getColumnName());
				tblNode.insert(fldNode, index++);
				createRowForNode(fldNode, true, true);
			}
		}
	}

	/**
	 * The node names are the tree column
	 */
	@Override
	public int getHierarchicalColumn() {
		return COL_NODE;
	}

	@Override
	public int getColumnCount() {
		return COL_NAMES.length;
	}

	@Override
	public String getColumnName(int i) {
		return COL_NAMES[i];
	}

	@Override
	public boolean isCellEditable(Object node, int i) {
		// Node names are never editable, and any leaf is editable in all flag columns. Entity
		// nodes allow only View. In the user database an entity's View is locked once its table
		// reports a non-zero match count, and a missing table leaves it editable.
		if (i == COL_NODE) {
			return false;
		}
		if (isAttributeNode(node)) {
			// field node -> allow editing
			return true;
		}
		if (i == COL_VIEW) {
			// entities, i.e. table node
			if (appDb.dbId == DatabaseId.UserID) {
				// only allow disabling user entities if not used for export
				String entityName = getNodeName((TreeNode)node);
				MappingAppDbTable tbl = appDb.getTable(entityName);
				if (tbl != null && tbl.getMatchCount(false) != 0) {
					return false;
				}
			}
			return true;
		}
		// only visibility column selectable for entities, i.e. no links
		return false;
	}

	@Override
	public Class<?> getColumnClass(int i) {
		if (i == COL_NODE) {
			return String.class;
		}
		return COL_TYPES[i-1];
	}

	@Override
	public Object getValueAt(Object node, int i) {
		if (i == COL_NODE) {
			return ((DefaultMutableTreeNode) node).getUserObject();
		}
		Boolean[] row = getRowForNode(node);
		return row[i-1];
	}

	@Override
	public void setValueAt(Object value, Object node, int i) {
		Boolean[] row = getRowForNode(node);
		
		// The value is parsed from its string form, so Boolean.TRUE or "true" in any case sets the
		// flag, and null or any other text clears it.
		boolean visible = Boolean.parseBoolean(value == null ? null : value.toString());
		row[i-1] = visible;

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
		// For entity nodes only View changes are passed on; Export and Match only change the
		// stored flag.
		if (!isAttributeNode(node)) {
			if (i == COL_VIEW) {
				String entityName = treeNode.getUserObject().toString();
				appDb.fireEntityVisibleChanged(entityName, visible);
			}
		} else {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.getParent();
			String attributeName = treeNode.getUserObject().toString();
			String entityName = parentNode.getUserObject().toString();
			// Setting Match on one attribute clears it on every sibling and fires a node change
			// for each sibling it cleared. For example, setting Match on the second of three
			// attributes while the first is set clears the first and notifies its row. Clearing
			// Match needs no sibling work.
			if (i == COL_MATCH && visible) {
				for (int j = 0; j < parentNode.getChildCount(); j++) {
					TreeNode child = parentNode.getChildAt(j);
					if (child == node) {
						continue;
					}
					Boolean[] childRow = getRowForNode(child);
					if (childRow[COL_MATCH-1]) {
						childRow[COL_MATCH-1] = false;
						fireTreeNodesChanged(this, getPathToRoot(child), new int[] { j }, null);
					}
				}
			} else if (i == COL_VIEW) {
				appDb.fireAttributeVisibleChanged(entityName, attributeName, visible);
			}
		}
	}

	/**
	 * Every leaf counts as an attribute, so an entity node with no attributes is handled as an
	 * attribute node too.
	 */
	private static boolean isAttributeNode(Object node) {
		return ((TreeNode)node).isLeaf();
	}

	private synchronized Boolean[] getRowForNode(Object node) {
		return selectedByNode.get(node);
	}
	/**
	 * The flag array is one shorter than the column count. The given values fill View, Export and
	 * Match in that order and the rest stay FALSE; for example, (true, true) gives [true, true,
	 * false].
	 */
	private void createRowForNode(Object node, boolean ... select) {
		Boolean[] row = new Boolean[getColumnCount()-1];
		Arrays.fill(row, Boolean.FALSE);
		for (int i = 0; i < select.length; i++) {
			row[i] = select[i];
		}
		selectedByNode.put(node, row);
	}

	/**
	 * Returns the node for the given entity name
	 * 
	 * @param entityName
	 *            the entity to find
	 * @return the tree node for the given entity name
	 * @throws IllegalArgumentException
	 *             if no entity node is found
	 */
	public TreeNode findEntity(String entityName) {
		// Linear scan of the root's children comparing their user objects; throws instead of
		// returning null.
		TreeNode root = getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode entityNode = (DefaultMutableTreeNode) root.getChildAt(i);
			if (entityName.equals(entityNode.getUserObject())) {
				return entityNode;
			}
		}
		throw new IllegalArgumentException("entity not found: " + entityName);
	}

	/**
	 * Returns the first entity in tree order whose flag in the given column is true, or null if
	 * there is none.
	 */
	public TreeNode findFirstEntityValue(int columnIndex) {
		checkBooleanColumn(columnIndex);
		TreeNode root = getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			TreeNode entityNode = root.getChildAt(i);
			Object val = getValueAt(entityNode, columnIndex);
			if (Boolean.parseBoolean(val == null ? null : val.toString())) {
				return entityNode;
			}
		}
		return null;
	}

	public boolean isAnyEntityValueSet(int columnIndex) {
		if (findFirstEntityValue(columnIndex) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same scan over the named entity's attributes; an unknown entity passes on the
	 * IllegalArgumentException from findEntity.
	 */
	public TreeNode findFirstAttributeValue(String entityName, int columnIndex) {
		checkBooleanColumn(columnIndex);
		TreeNode entityNode = findEntity(entityName);
		for (int j = 0; j < entityNode.getChildCount(); j++) {
			TreeNode attrNode = entityNode.getChildAt(j);
			Object val = getValueAt(attrNode, columnIndex);
			if (Boolean.parseBoolean(val == null ? null : val.toString())) {
				return attrNode;
			}
		}
		return null;
	}

	public boolean isAnyAttributeValueSet(String entityName, int columnIndex) {
		if (findFirstAttributeValue(entityName, columnIndex) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Reads one named attribute's flag; an unknown attribute throws IllegalArgumentException
	 * instead of returning false.
	 */
	public boolean getValueAt(String entityName, String attributeName, int columnIndex) {
		checkBooleanColumn(columnIndex);
		TreeNode entityNode = findEntity(entityName);
		for (int j = 0; j < entityNode.getChildCount(); j++) {
			DefaultMutableTreeNode attributeNode = (DefaultMutableTreeNode) entityNode.getChildAt(j);
			if (attributeName.equals(attributeNode.getUserObject())) {
				Object val = getValueAt(attributeNode, columnIndex);
				return Boolean.parseBoolean(val == null ? null : val.toString());
			}
		}
		throw new IllegalArgumentException("attribute " + attributeName + " not found for entity " + entityName);
	}

	public void setValueAt(String entityName, String attributeName, int columnIndex, boolean set) {
		checkBooleanColumn(columnIndex);
		TreeNode entityNode = findEntity(entityName);
		for (int j = 0; j < entityNode.getChildCount(); j++) {
			DefaultMutableTreeNode attributeNode = (DefaultMutableTreeNode) entityNode.getChildAt(j);
			if (attributeName.equals(attributeNode.getUserObject())) {
				// Goes through the node-based setValueAt, so Match exclusivity and visibility
				// notifications apply just as for table edits.
				setValueAt(set, attributeNode, columnIndex);
				return;
			}
		}
		throw new IllegalArgumentException("attribute " + attributeName + " not found for entity " + entityName);
	}

	/**
	 * Names are collected in tree order; the list is empty if no attribute has the flag set.
	 */
	public List<String> getAttributeNamesForTrueValues(String entityName, int columnIndex) {
		checkBooleanColumn(columnIndex);
		List<String> list = new ArrayList<String>();
		TreeNode entityNode = findEntity(entityName);
		for (int j = 0; j < entityNode.getChildCount(); j++) {
			DefaultMutableTreeNode attributeNode = (DefaultMutableTreeNode) entityNode.getChildAt(j);
			Object val = getValueAt(attributeNode, columnIndex);
			if (Boolean.parseBoolean(val == null ? null : val.toString())) {
				list.add(attributeNode.getUserObject().toString());
			}
		}
		return list;
	}
	
	public static String getNodeName(TreeNode node) {
		return ((DefaultMutableTreeNode)node).getUserObject().toString();
	}
	
	/**
	 * Accepts only 1 to COL_TYPES.length, which are the flag columns; COL_NODE, negative values
	 * and anything larger throw IndexOutOfBoundsException.
	 */
	private static void checkBooleanColumn(int columnIndex) throws IndexOutOfBoundsException {
		if (columnIndex <= 0) {
			throw new IndexOutOfBoundsException("columnIndex must be larger than zero: " + columnIndex);
		}
		if (columnIndex > COL_TYPES.length) {
			throw new IndexOutOfBoundsException("columnIndex must be at most " + COL_TYPES.length + ": " + columnIndex);
		}
	}
	
}
