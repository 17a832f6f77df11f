/*
 * Supplies a fixed lookup table of string pairs for the com.u.securekeys package. Each call to
 * retrieve builds a new HashMap from the literal entries and returns it, so callers share no state
 * and may change their copy without affecting later calls. Keys are 64-character lowercase
 * hexadecimal strings, and values are '='-padded strings of varying length.
 */
package com.u.securekeys;

import java.util.HashMap;

/**
 * Package-private and final, so only code in com.u.securekeys can reach retrieve, and the table
 * cannot be extended by subclassing.
 */
final class ProcessedMap
{
    /**
     * Returns the raw HashMap type, so callers see Object values and must cast them to String
     * themselves. The entries are rebuilt on every call, which costs 22 insertions each time.
     */
    public static final HashMap retrieve () 
    {
        // Typed as String to String inside the method so that each put is checked at compile time,
        // even though that typing is lost at the return.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("462c21096a59d32c6bc1f779547006d9f787344a778e9eef06a78a214b4be9d7", "18rfq+6e/JDTlAwwwRFIR7D1Ira2tAUjuMjiut+zQ16=");
        resultMap.put("4c8b89ff9fc58b97836fa3c34d08d9926fd5ce23c76d7b3ae1dc7dbdd2b1a64a", "SH1RG0LwJmC/Ye/WGuSVqFC82xM/cyqcA6x23Ih7Bm1=");
        resultMap.put("c2d4b446a44ce54fab8e01150e24dd24f3d850c7c14dcfe31f6321341dd86874", "uAU2Kunan5SB3NsMh5attD==");
        resultMap.put("8c7ed2d9be59e21cf7cfc7da75c6c0cb7dd751f4a870f0f9236f0f35cbaf584e", "iT7d5WENYZUK73Uxh3aGUW==");
        resultMap.put("bc4a71180870f7945155fbb02f4b0a2e3faa2a62d6d31b7039013055ed19869a", "kNNsEqOQ7NS6mhuSGMsk2c==");
        resultMap.put("a4cc6bc01a927e2a78fd3bec51e865ac0d85e4daab6f988d5d33d056e125b1c3", "yogUX1azrXZLvnorUnxI7g==");
        resultMap.put("9af211329b2fc82e5efe906062c730082819b23fe8394bc435e0b1bf0458eb54", "aFeXUvjrgR5HAmBPsuZ4sR==");
        resultMap.put("74e21680eac7385ca408cb01878465fd693b37e58eb0c0c32663a2d8f15d8136", "8nSmQfWoiBZerqmjiO0viw==");
        resultMap.put("32755e7bde59fa0e7183e6666df52ac90497e60dc83d290720954ab430b9dcd1", "5ppR3RQTFc36OA91Onlg4K==");
        resultMap.put("768ab27c8727ab9f117e3262c63f23e5e7733c718e323b1414999bcf78195663", "mfVTzikCPJm4fthm4MqCAl==");
        resultMap.put("3c88e5bf5c57431ea9ceb57e9fa7cdf1581e6f04c3384409fe625f44561475e6", "tbvJgG0qFRWqqma5KULRzl==");
        resultMap.put("e95dbf55b0ecf6f17732bc00a40991553dbeed21d2c95cc90594ee1c9b8f4e05", "iHb3aL/sLPI/qogWo0zSNr==");
        resultMap.put("4ffdc4bd5a57873d28da374c89854bcd1126dd0ac228c22a95efd312a3e501dd", "GB310ZP3DM59OJoMX2KyyN==");
        resultMap.put("5962fe2f7916c787d829a1fe714dcf99fb5229bffd39140931d99808c0e02f6c", "08k0q9UimQZTLG3LlgXxOM==");
        resultMap.put("5e539827fb75dd1ee69f7128a5033ffc552191bf79d21216b450da9ed095b5e9", "nIHc0R3E3HA5PutCOVHxjf==");
        resultMap.put("8952f8463a64ff0fbede9ee47138a14c1a68ef1c4550c4b37eda8cf5c0aa68e0", "//KLyO5NKNdWzSF3JJ4yuU==");
        resultMap.put("942b65c638f5094abaeb75dccbf9d4e05dc2b9749865cf3be8f099cff8f58ab7", "JLum0YKa12MB+BYXXuSZYF==");
        resultMap.put("d74891d09314626106deb684fb3e20f40bfb9ef0b9ebedbc4429770cb470a55f", "FqZuDHdfne9EClI+K8mjjj==");
        resultMap.put("a3c0072a87440463dd44aae2ab1a0db299b439b4ecfee50b18237324cb4dc507", "nxJKNLDiCLtIslmJaj9qUS==");
        // The last three values are longer than any earlier value, but lookups treat them the same
        // way.
        resultMap.put("e8bf8370e986e30432e8acab13b85de2bf140a096e8b620f9054f10ac4c1a6b5", "3hewCR/cgZa1Gg/XGNBNgjKcW3TIB1UA5kEyU2qlEcPfMqh22in8TmxdGM6HT7iu30GAtjY5LXMc0gPYQYUiHR==");
        resultMap.put("30ee547ce476552034ce4dfd1b31a4c199832dc8df93635c1b2e9da0397a0764", "3hewVL/muKj0Re/KOPDDicUkM9MWU2VB7mDmU0vbUxBuNas67xs5JuacJC1CM8wyholjFtyA4OIuOrGf/J0tWu==");
        resultMap.put("ef3e90e84dd7ae6911fffbabad48917692d67331269ccf35275fe2e22dc46990", "3hewWD/bsEk6Wp/GTPJHyvFrY3FEP4DG1vWeU8krEcVI3Lq2hsu0r21UJK5m04tFUBJudMpqOPp5gea6fPPocG==");
        return resultMap;
    }
}
