// Stand-in for the Bigo Ads SDK (not served by any registry): only what the CloudX Bigo adapter calls.
package sg.bigo.ads;

public enum ConsentOptions { GDPR, CCPA, LGPD }
