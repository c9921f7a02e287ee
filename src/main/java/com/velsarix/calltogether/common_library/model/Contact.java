package com.velsarix.calltogether.common_library.model;

/**
 * 手机通讯录中的一个联系人; o is 1 when it was added, 2 when it was deleted.
 * Two contacts are equal when name and phone are, which the merge of local and remote lists relies on.
 */
public class Contact {
    private String name;
    private String phone;
    private int o;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contact)) return false;
        Contact contact = (Contact) o;
        return (name == null ? contact.name == null : name.equals(contact.name))
                && (phone == null ? contact.phone == null : phone.equals(contact.phone));
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (phone == null ? 0 : phone.hashCode());
    }
}
