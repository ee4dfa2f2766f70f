package kernelAPIGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A reference to a type by its dotted name.
 */
public final class TypeReference {
    /**
     * One array for each class name, so that names used as map keys are equal by identity.
     */
    private static final Map<String, char[]> NAMES = new ConcurrentHashMap<>();

    public final char[] name;

    public TypeReference(String name) {
        this.name = NAMES.computeIfAbsent(name, String::toCharArray);
    }
}
