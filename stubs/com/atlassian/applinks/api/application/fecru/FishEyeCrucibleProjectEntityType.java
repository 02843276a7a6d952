// Stand-in for the application links library (com.atlassian.applinks): a review project of this program.
package com.atlassian.applinks.api.application.fecru;

import com.atlassian.applinks.api.EntityType;

public final class FishEyeCrucibleProjectEntityType implements EntityType
{
    @Override
    public String toString()
    {
        return "fecru.project";
    }
}
