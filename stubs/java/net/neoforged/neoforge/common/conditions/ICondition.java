// Stand-in for NeoForge's ICondition (NeoForge is not served): a load condition on data.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
