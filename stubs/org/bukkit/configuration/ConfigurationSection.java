// Stand-in for the Bukkit API: values under dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if(dot < 0) {
			return map.get(path);
		}
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		return section == null ? null : section.get(path.substring(dot + 1));
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if(dot < 0) {
			if(value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
		if(section == null && value != null) {
			section = createSection(path.substring(0, dot));
		}
		if(section != null) {
			section.set(path.substring(dot + 1), value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	// only this section's own keys: the plug-in asks for no deeper ones
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public int getInt(String path) {
		Object value = get(path);
		// A numeric string gives 0 here; Bukkit parses it.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List) {
			// Every item is kept as text here; Bukkit keeps only strings and primitive wrappers.
			for(Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	protected void read(Map<?, ?> yaml) {
		map.clear();
		if(yaml != null) {
			for(Map.Entry<?, ?> entry : yaml.entrySet()) {
				map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
			}
		}
	}

	protected Map<String, Object> write() {
		Map<String, Object> yaml = new LinkedHashMap<>();
		for(Map.Entry<String, Object> entry : map.entrySet()) {
			yaml.put(entry.getKey(), toYaml(entry.getValue()));
		}
		return yaml;
	}

	private static Object fromYaml(Object value) {
		// Any map with an == key becomes an ItemStack here, whatever class it names; Bukkit looks
		// the class up.
		if(value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
			return ItemStack.deserialize((Map<?, ?>) value);
		}
		if(value instanceof Map) {
			ConfigurationSection section = new ConfigurationSection();
			section.read((Map<?, ?>) value);
			return section;
		}
		if(value instanceof List) {
			ArrayList<Object> list = new ArrayList<>();
			for(Object item : (List<?>) value) {
				list.add(fromYaml(item));
			}
			return list;
		}
		return value;
	}

	private static Object toYaml(Object value) {
		if(value instanceof ConfigurationSection) {
			return ((ConfigurationSection) value).write();
		}
		if(value instanceof ItemStack) {
			return ((ItemStack) value).serialize();
		}
		if(value instanceof List) {
			List<Object> list = new ArrayList<>();
			for(Object item : (List<?>) value) {
				list.add(toYaml(item));
			}
			return list;
		}
		return value;
	}
}
