/*
 * Registers eleven client-side language data providers as static constants, created when the class
 * is initialized. Each registerClientProvider call takes a name of the form lang_ plus a locale
 * code. It also takes a supplier of a factory that builds a RegistryLibLangProvider for that code
 * from the context's parent and output. Each provider is an anonymous subclass whose
 * getProviderType returns the constant it was assigned to, tying every generated provider back to
 * its own registration.
 */
package com.melteria.api.registry;

import com.gto.registrylib.datagen.ProviderType;
import com.gto.registrylib.datagen.provider.RegistryLibLangProvider;

public class ModLangProvider {

	/**
	 * The outer lambda is a supplier and the inner one is the factory, so no provider is built
	 * until the supplier and then the factory are invoked.
	 */
	public static final ProviderType<RegistryLibLangProvider> LANG_EN_UD = ProviderType.registerClientProvider("lang_en_ud",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"en_ud"){
				// The field is read when getProviderType runs, not while the initializer executes.
				// Java allows this use because the anonymous class, not ModLangProvider, is the
				// innermost enclosing class.
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_EN_UD;
				}
			});

	public static final ProviderType<RegistryLibLangProvider> LANG_ZH_CN = ProviderType.registerClientProvider("lang_zh_cn",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"zh_cn"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_ZH_CN;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_ZH_TW = ProviderType.registerClientProvider("lang_zh_tw",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"zh_tw"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_ZH_TW;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_JA_JP = ProviderType.registerClientProvider("lang_ja_jp",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"ja_jp"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_JA_JP;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_RU_RU = ProviderType.registerClientProvider("lang_ru_ru",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"ru_ru"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_RU_RU;
				}
			});

	public static final ProviderType<RegistryLibLangProvider> LANG_FR_FR = ProviderType.registerClientProvider("lang_fr_fr",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"fr_fr"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_FR_FR;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_DE_DE = ProviderType.registerClientProvider("lang_de_de",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"de_de"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_DE_DE;
				}
			});

	public static final ProviderType<RegistryLibLangProvider> LANG_ES_ES = ProviderType.registerClientProvider("lang_es_es",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"es_es"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_ES_ES;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_PT_PT = ProviderType.registerClientProvider("lang_pt_pt",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"pt_pt"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_PT_PT;
				}
			});
	public static final ProviderType<RegistryLibLangProvider> LANG_IT_IT = ProviderType.registerClientProvider("lang_it_it",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"it_it"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_IT_IT;
				}
			});
	/**
	 * When adding a locale, the override must return the new constant; copying another body
	 * unchanged would report that other provider's type.
	 */
	public static final ProviderType<RegistryLibLangProvider> LANG_KO_KR = ProviderType.registerClientProvider("lang_ko_kr",
			() -> c -> new RegistryLibLangProvider(c.parent(), c.output(),"ko_kr"){
				@Override
				protected ProviderType<? extends RegistryLibLangProvider> getProviderType()
				{
					return LANG_KO_KR;
				}
			});



}
