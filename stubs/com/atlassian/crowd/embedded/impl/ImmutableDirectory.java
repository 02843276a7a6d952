// Stand-in for the sign-in directory library (com.atlassian.crowd): directory settings that do not
// change once built.
package com.atlassian.crowd.embedded.impl;

import com.atlassian.crowd.embedded.api.Directory;
import com.atlassian.crowd.embedded.api.DirectoryType;
import com.atlassian.crowd.embedded.api.OperationType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Crowd's ImmutableDirectory also holds an id, a description, an encryption type and created and
 * updated dates, none of which this stub keeps.
 */
public final class ImmutableDirectory implements Directory
{
    private final String name;
    private final boolean active;
    private final String implementationClass;
    private final DirectoryType type;
    private final Set<OperationType> allowedOperations;
    private final Map<String, String> attributes;

    private ImmutableDirectory(Builder builder)
    {
        this.name = builder.name;
        this.active = builder.active;
        this.implementationClass = builder.implementationClass;
        this.type = builder.type;
        this.allowedOperations = Collections.unmodifiableSet(builder.allowedOperations.isEmpty()
                ? EnumSet.noneOf(OperationType.class) : EnumSet.copyOf(builder.allowedOperations));
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<String, String>(builder.attributes));
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public String getImplementationClass()
    {
        return implementationClass;
    }

    @Override
    public DirectoryType getType()
    {
        return type;
    }

    @Override
    public Set<OperationType> getAllowedOperations()
    {
        return allowedOperations;
    }

    @Override
    public Map<String, String> getAttributes()
    {
        return attributes;
    }

    @Override
    public String toString()
    {
        return name + " (" + type + ")";
    }

    public static final class Builder
    {
        private String name;
        private boolean active;
        private String implementationClass;
        private DirectoryType type;
        private Set<OperationType> allowedOperations = Collections.emptySet();
        private Map<String, String> attributes = Collections.emptyMap();

        private Builder()
        {
        }

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setActive(boolean active)
        {
            this.active = active;
            return this;
        }

        public Builder setImplementationClass(String implementationClass)
        {
            this.implementationClass = implementationClass;
            return this;
        }

        public Builder setType(DirectoryType type)
        {
            this.type = type;
            return this;
        }

        public Builder setAllowedOperations(Set<OperationType> allowedOperations)
        {
            this.allowedOperations = allowedOperations;
            return this;
        }

        public Builder setAttributes(Map<String, String> attributes)
        {
            this.attributes = attributes;
            return this;
        }

        public ImmutableDirectory toDirectory()
        {
            if (name == null || type == null)
            {
                throw new IllegalStateException("A directory needs a name and a type");
            }
            return new ImmutableDirectory(this);
        }
    }
}
