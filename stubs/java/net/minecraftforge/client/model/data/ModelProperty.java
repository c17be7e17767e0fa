// Stand-in for Forge's ModelProperty: an identity key into ModelData.
package net.minecraftforge.client.model.data;

public class ModelProperty<T> {
}
