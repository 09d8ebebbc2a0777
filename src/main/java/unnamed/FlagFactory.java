package unnamed;

/**
 * Source the phenotype flags (BooleanFlag2, StringFlag, ByteArrayPhenotypeFlag) are created from;
 * each flag keeps the factory it came from in FlagBase.factory.
 */
public class FlagFactory {
}
