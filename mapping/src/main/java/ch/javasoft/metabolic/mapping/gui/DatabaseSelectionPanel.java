/*
 * Builds a two-column form for choosing a database type and filling in its configuration, then
 * creates the database from that input. Picking a type in the combo box rebuilds the form from
 * that type's map of property names to ConfigSupport, with one editor component per property and
 * values restored from user preferences. getDatabase reads the editors back in form order. It
 * saves the type and the values as preferences keyed by the role prefix of the owning
 * MappingAppDb, then passes the values to the selected DatabaseSupport.
 */
package ch.javasoft.metabolic.mapping.gui;

import ch.javasoft.metabolic.mapping.Database;
import ch.javasoft.metabolic.mapping.DatabaseSupport;
import ch.javasoft.metabolic.mapping.config.ConfigSupport;
import ch.javasoft.metabolic.mapping.config.gui.GuiConfigSupport;
import ch.javasoft.metabolic.mapping.database.DatabaseSupportFactory;
import ch.javasoft.swing.StretchGridLayout;
import ch.javasoft.util.HashMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatabaseSelectionPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	private final JComboBox comboBox;
	private List<String> configItemList;
	/**
	 * Restores the last chosen type from the preference stored under the bare role prefix. If no
	 * name is stored or the factory does not know it, the first available type is used, which
	 * needs the factory to offer at least one. configItemList is created before the selection is
	 * set, so a rebuild started by the selection has a list to fill.
	 */
	public DatabaseSelectionPanel(MappingAppDb appDb, JButton continueButton) {
		this.appDb = appDb;
		this.btnContinue = continueButton;
		
		setLayout(new StretchGridLayout(StretchGridLayout.Mode.FIXED_COLUMN_COUNT, 2));
		
		this.comboBox = new JComboBox(DatabaseSupportFactory.getFactory().getDatabaseSupports().toArray());
		comboBox.setEditable(false);
		comboBox.addActionListener(this);
		this.configItemList = new LinkedList<String>();
		
		DatabaseSupport dbSup = null;
		final String dbId = appDb.app.getUserPreference(appDb.dbId.getIdentification(), null);
		if (dbId != null) {
			dbSup = DatabaseSupportFactory.getFactory().getDatabaseSupport(dbId);
		}
		if (dbSup == null) {
			dbSup = DatabaseSupportFactory.getFactory().getDatabaseSupports().iterator().next();
		}
		comboBox.setSelectedItem(dbSup);
		buildUpConfigurationPanel(dbSup);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any selection event rebuilds the whole form for the newly selected type, and values
		// typed into the old editors are dropped.
		buildUpConfigurationPanel((DatabaseSupport)comboBox.getSelectedItem());
	}
	
	/**
	 * Rows are added in pairs to fit the two-column grid, with the label on the left and the
	 * editor on the right. A null selection leaves the panel unchanged. A ConfigSupport that is
	 * not a GuiConfigSupport ends the rebuild with a RuntimeException, leaving the panel partly
	 * built.
	 */
	private void buildUpConfigurationPanel(DatabaseSupport dbSup) {
		if (dbSup == null) {
			return;
		}
		
		this.configSupport = dbSup.getConfigNameSupportMappings();
		this.configItemList.clear(); 

		removeAll();
		components.clear();
		
		add(new JLabel("Type:"), StretchGridLayout.Constraint.STRETCH_NONE);
		add(comboBox, StretchGridLayout.Constraint.STRETCH_X);
		
		Map<String, Object> prefConfig = getConfigFromPreferences();
		
		for (String propName : configSupport.keySet()) {
			configItemList.add(propName);
			add(new JLabel(propName), StretchGridLayout.Constraint.STRETCH_NONE);
			
			Object curValue = prefConfig.get(propName);
			
			ConfigSupport cfgSup = configSupport.get(propName);
			if (cfgSup instanceof GuiConfigSupport) {
				GuiConfigSupport guiSup = (GuiConfigSupport)cfgSup;
				JComponent component = guiSup.createComponent(curValue);
				add(component, StretchGridLayout.Constraint.STRETCH_X);
				components.put(propName, component);
			} else {
				throw new RuntimeException("not a gui config support, what should i do? [" + configSupport.getClass().getName() + "]");
			}
		}
		if (btnContinue != null) {
			// The empty label fills the left cell, so the continue button lands in the right
			// column.
			add(new JLabel(""));
			add(btnContinue);
		}
		// Refreshes the UI after the children were swapped.
		updateUI();
	}
	
	/**
	 * Returns the database based on the currently selected database type and the
	 * configuration values. The choice is also stored in the preferences as last
	 * selected type.
	 * 
	 * @return a database for the chosen configuration
	 */
	public Database getDatabase() {
		DatabaseSupport dbSup = (DatabaseSupport)comboBox.getSelectedItem();
		if (dbSup != null) {			
			//store db selection
			appDb.app.putUserPreference(appDb.dbId.getIdentification(), dbSup.getName());
			
			// getConfiguration also writes the values to the preferences, so both type and
			// configuration are saved even if createDatabase then fails.
			Map<String, Object> config = getConfiguration();
			return dbSup.createDatabase(config);
		}
		return null;
	}
	
	/**
	 * Stores the given configuration values in the preferences
	 * 
	 * @param config the configuration values
	 */
	private void storeConfigInPreferences(Map<String, ? extends Object> config) {
		// Each value is stored under the role prefix plus the property name; for example, a
		// property host for the user role is stored as udb_host. The key holds no type name, so
		// two types with the same property name share one stored value.
		for (String key : config.keySet()) {
			Object val = config.get(key);
			appDb.app.putUserPreference(appDb.dbId.getIdentification()+key, val == null ? null : val.toString());
		}
	}
	/**
	 * Returns the configuration values matching the given database 
	 * 
	 * @return the configuration values stored in the preferences
	 */
	private Map<String, Object> getConfigFromPreferences() {
		Map<String, Object> config = new HashMap<String, Object>();
		try {
			String ident = appDb.dbId.getIdentification();
			Preferences prefs = appDb.app.getUserPreferences();
			// Only keys that start with the role prefix count, and the rest of the key becomes the
			// property name. The key equal to the bare prefix holds the selected type name, so an
			// empty suffix is skipped. All values come back as strings.
			for (String key : prefs.keys()) {
				if (key.startsWith(ident)) {
					String postfix = key.substring(ident.length());
					if (postfix.length() != 0) {
						config.put(postfix, prefs.get(key, ""));
					}
				}
			}
		} catch (BackingStoreException e) { }
		return config;
	}
	/**
	 * Returns the current configuration values depending on the selected
	 * database type.
	 * <p/>
	 * The configuration values are also stored in the preferences.
	 * 
	 * @return the current user configuration
	 */
	private Map<String, Object> getConfiguration() {
		// LinkedHashMap keeps the properties in the order they were added during the last rebuild.
		Map<String, Object> config = new LinkedHashMap<String, Object>();
		for (String propName : configItemList) {
			ConfigSupport cfgSup = configSupport.get(propName);
			if (cfgSup instanceof GuiConfigSupport) {
				GuiConfigSupport guiSup = (GuiConfigSupport)cfgSup;
				JComponent comp = components.get(propName);
				config.put(propName, guiSup.getFromComponent(comp));
			} else {
				throw new RuntimeException("not a gui config support, what should i do? [" + configSupport.getClass().getName() + "]");
			}
		}
		storeConfigInPreferences(config);
		return config;
	}
	

	/**
	 * Editor component per property name, refilled on each rebuild and read back by
	 * getConfiguration.
	 */
	private Map<String, JComponent> components = new HashMap<String, JComponent>();
	private Map<String, ConfigSupport> configSupport;
	private final MappingAppDb appDb;
	private final JButton btnContinue;
	
}
