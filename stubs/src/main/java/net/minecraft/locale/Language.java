// Stand-in for Minecraft's Language: en_us strings from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public final class Language {
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        loadNamespace("minecraft");
    }

    /** Adds a namespace's en_us.json from the class path, as a resource pack of a loaded mod does. */
    public void loadNamespace(String namespace) {
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        strings.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the language files of " + namespace, e);
        }
    }

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The translation, or the key itself when no file has it. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return FormattedCharSequence.forward(text.getString());
    }
}
