/*
 * Mutable holder for a chat's descriptive data: several string fields, a member list and an
 * attribute map, each reached through a plain getter and setter. The strings start as null, while
 * members and attributes start as empty collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDetails {

    /**
     * Name
     */
    private String name;

    /**
     * Title
     */
    private String title;

    /**
     * Subject
     */
    private String subject;

    /**
     * Key
     */
    private String key;

    /**
     * List of all chat members
     */
    private List<String> members = new ArrayList<>();

    /**
     * Map with attributes
     */
    private Map<String, String> attributes = new HashMap<>();

    /**
     * Chat details description
     */
    private String description;

    /**
     * Chat details type
     */
    private String type;

    /**
     * Chat details status
     */
    private String status;

    public ChatDetails() {
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<String> getMembers() {
        return members;
    }

    /**
     * Returns the stored map itself; changes made through it alter this object.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the given reference as is. Passing null replaces the initial empty list, after which
     * getMembers returns null.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    /**
     * Same as setMembers: the map is kept by reference, and null is accepted.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
