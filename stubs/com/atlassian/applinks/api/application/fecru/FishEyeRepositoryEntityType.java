// Stand-in for the application links library (com.atlassian.applinks): a repository of this program.
package com.atlassian.applinks.api.application.fecru;

import com.atlassian.applinks.api.EntityType;

public final class FishEyeRepositoryEntityType implements EntityType
{
    @Override
    public String toString()
    {
        return "fecru.repository";
    }
}
