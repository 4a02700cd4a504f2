// Stand-in for the platform's AgentScoped: marks a class that lives once per agent.
package cz.cuni.amis.pogamut.base.utils.guice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AgentScoped {
}
